package net.minecraft;

/** Stand-in for Minecraft's skin textures: named by their player. */
public record class_8685(String player) {
}
