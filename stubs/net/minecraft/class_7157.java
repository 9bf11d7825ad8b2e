package net.minecraft;

/** Stand-in for Minecraft's command registry access, handed to command registration. */
public class class_7157 {
}
