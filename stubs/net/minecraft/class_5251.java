package net.minecraft;

/** Stand-in for Minecraft's text colour (0xRRGGBB). */
public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) { return new class_5251(rgb); }
}
