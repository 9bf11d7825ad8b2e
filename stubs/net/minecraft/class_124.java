package net.minecraft;

/** Stand-in for Minecraft's text formatting: the colours the mod uses, for names, hints, warnings and errors. */
public enum class_124 {
    field_1068(0xFFFFFF), field_1080(0xAAAAAA), field_1054(0xFFFF55), field_1061(0xFF5555);

    final int rgb;

    class_124(int rgb) { this.rgb = rgb; }
}
