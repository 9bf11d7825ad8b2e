package com.mojang.authlib;

/** Stand-in for authlib's game profile: a player's name. */
public record GameProfile(String name) {
}
