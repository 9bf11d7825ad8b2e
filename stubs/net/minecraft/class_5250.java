package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's mutable text: a literal with a style and appended parts. */
public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> parts = new ArrayList<>();

    class_5250(String text) { this.text = text; }

    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }

    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27703(class_5251.method_27717(formatting.rgb)));
    }

    public class_5250 method_10852(class_2561 part) { parts.add(part); return this; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text);
        for (class_2561 part : parts) b.append(part.getString());
        return b.toString();
    }

    /** The whole text with each styled part written as {#RRGGBB bold:part}; parts inherit the style they are appended to. */
    public String coloured() { return coloured(class_2583.field_24360); }

    private String coloured(class_2583 parent) {
        class_2583 own = style.over(parent);
        StringBuilder b = new StringBuilder(own.mark(text));
        for (class_2561 part : parts) b.append(((class_5250) part).coloured(own));
        return b.toString();
    }
}
