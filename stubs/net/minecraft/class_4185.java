package net.minecraft;

/** Stand-in for Minecraft's button: a label, a place and what a click does. */
public class class_4185 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    private class_2561 message;
    private final class_4241 onPress;
    private int x, y, width, height;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(new class_4185(message, onPress));
    }

    public void method_25355(class_2561 message) { this.message = message; }

    public String label() { return message.getString(); }

    public void press() { onPress.onPress(this); }

    /**
     * Records a line of text in ctx.drawn instead of drawing the button as Minecraft does.
     */
    void render(class_332 ctx) {
        ctx.drawn.add(String.format("button %d,%d %dx%d [%s]", x, y, width, height, label()));
    }

    public static class class_7840 {
        private final class_4185 button;

        private class_7840(class_4185 button) { this.button = button; }

        public class_7840 method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        public class_4185 method_46431() { return button; }
    }
}
