package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's draw context: keeps what is drawn as lines of text. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Corners are kept as given; Minecraft's fill swaps reversed ones.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int colour) {
        drawn.add(String.format("fill %d,%d-%d,%d #%08X", x1, y1, x2, y2, colour));
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int colour) {
        drawn.add(String.format("text %d,%d #%08X %s", x, y, colour, text.getString()));
    }

    public void method_27534(class_327 font, class_2561 text, int centreX, int y, int colour) {
        method_27535(font, text, centreX - font.method_1727(text.getString()) / 2, y, colour);
    }
}
