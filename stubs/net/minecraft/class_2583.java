package net.minecraft;

/** Stand-in for Minecraft's text style: a colour and bold, each unset until given. */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);
    /**
     * Only colour and bold are kept; Minecraft's style also holds italic, underline, font and
     * more.
     */
    private final class_5251 color;
    private final Boolean bold;

    private class_2583(class_5251 color, Boolean bold) { this.color = color; this.bold = bold; }

    public class_2583 method_27703(class_5251 color) { return new class_2583(color, bold); }

    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold); }

    class_2583 over(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    String mark(String text) {
        if (text.isEmpty() || color == null && !Boolean.TRUE.equals(bold)) return text;
        return "{" + (color == null ? "" : String.format("#%06X", color.rgb())) + (Boolean.TRUE.equals(bold) ? " bold" : "") + ":" + text + "}";
    }
}
