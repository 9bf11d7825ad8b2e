package net.minecraft;

/** Stand-in for Minecraft's player head drawer. */
public final class class_7532 {
    private class_7532() {}

    public static void method_52722(class_332 ctx, class_8685 skin, int x, int y, int size) {
        ctx.drawn.add(String.format("head %d,%d %dx%d %s", x, y, size, size, skin.player()));
    }
}
