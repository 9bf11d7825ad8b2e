package net.minecraft;

/** Stand-in for Minecraft's entity: its displayed name. */
public class class_1297 {
    private final class_2561 name;

    public class_1297(class_2561 name) { this.name = name; }

    public class_2561 displayName() { return name; }
}
