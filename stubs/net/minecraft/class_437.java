package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's screen: size, font, client and buttons, set up when the client opens it. */
public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    public final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {}

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_4185 button : buttons) button.render(ctx);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    /**
     * Always returns false here, whereas Minecraft's screen passes the scroll on to the element
     * under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
}
