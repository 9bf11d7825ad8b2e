package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding registry. */
public final class KeyBindingHelper {
    public static final List<class_304> KEYS = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 key) {
        // Stores null; Fabric rejects a null binding.
        KEYS.add(key);
        return key;
    }
}
