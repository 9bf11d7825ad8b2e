/*
 * Registers the H key binding and, at the end of every client tick, opens a new ConfigScreen for
 * each pending press, passing client.field_1755 as its parent.
 */
package net.bradator.mod;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.bradator.mod.screen.ConfigScreen;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Key bindings. Client-side only. */
public final class BradaTorKeybinds {
    private static class_304 openConfig;

    private BradaTorKeybinds() {}

    public static void register() {
        openConfig = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.bradator.config",              // translation key (lang/*.json)
            class_3675.class_307.field_1668,
            72,                                  // H
            class_304.class_11900.field_62556
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop drains every press queued since the last tick, not just one.
            while (openConfig.method_1436()) {
                client.method_1507(new ConfigScreen(client.field_1755));
            }
        });
    }
}
