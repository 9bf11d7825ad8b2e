package net.minecraft;

/** Stand-in for Minecraft's text type: a literal or empty text whose whole string can be read. */
public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) { return new class_5250(text); }

    static class_5250 method_43473() { return new class_5250(""); }
}
