package net.minecraft;

/** Stand-in for Minecraft's key binding: counts presses of its key until they are read. */
public class class_304 {
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }

    private final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public void press(int code) {
        if (code == this.code) presses++;
    }
}
