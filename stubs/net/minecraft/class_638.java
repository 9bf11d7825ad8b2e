package net.minecraft;

/** Stand-in for Minecraft's client world: set while the client is in one. */
public class class_638 {
}
