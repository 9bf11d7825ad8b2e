package net.bradator.mod;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point and shared helpers.
 */
public class BradaTorMod implements ClientModInitializer {
    public static final String MOD_ID = "bradator";
    public static final String VERSION = "1.4.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Tier label -> colour, in ranking order from best to worst. */
    public static final Map<String, Integer> COLORS = new LinkedHashMap<>();
    static {
        COLORS.put("HT1", 0xFF4D2E); COLORS.put("LT1", 0xB14CFF);
        COLORS.put("HT2", 0x2BE8FF); COLORS.put("LT2", 0x4FA8D8);
        COLORS.put("HT3", 0xFFD24A); COLORS.put("LT3", 0xC9A227);
        COLORS.put("HT4", 0xE0E0E0); COLORS.put("LT4", 0xA3A3A3);
        COLORS.put("HT5", 0xD08A43); COLORS.put("LT5", 0x9C6B3C);
    }
    /**
     * Map.of is immutable and has no order. Callers use getOrDefault, so unknown labels give an
     * empty metal name.
     */
    public static final Map<String, String> METAL = Map.of(
        "HT1", "Meister", "LT1", "Netherite",
        "HT2", "Diamant", "LT2", "Diamant",
        "HT3", "Gold", "LT3", "Gold",
        "HT4", "Silber", "LT4", "Silber",
        "HT5", "Bronze", "LT5", "Bronze"
    );

    // Diagnostics (see /bradator debug).
    private static volatile int seenCount = 0;
    /**
     * Written by seen() and tagged() and read by /bradator debug. volatile makes the latest
     * values visible across threads.
     */
    private static volatile int taggedCount = 0;
    private static volatile String lastSeen = null;

    @Override
    public void onInitializeClient() {
        // Config must load first, because the log line, the first refresh and the refresh interval
        // all read it.
        BradaTorConfig.load();
        LOGGER.info("Hugo Tiers {} geladen, API: {}", VERSION, BradaTorConfig.apiBase());

        TierCache.refreshNow();
        BradaTorCommands.register();
        BradaTorKeybinds.register();

        // The periodic refresh runs only while field_1687 is non-null and tags are enabled.
        // /bradator reload still forces a refresh in every case.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null || !BradaTorConfig.enabled()) return;
            TierCache.refreshIfDue();
        });
    }

    // --- diagnostics ---------------------------------------------------

    public static void seen(String name) {
        seenCount++;
        lastSeen = name;
    }

    public static void tagged() { taggedCount++; }

    public static int seenCount() { return seenCount; }
    public static int taggedCount() { return taggedCount; }
    public static String lastSeen() { return lastSeen; }

    // --- shared rendering ----------------------------------------------

    /** Colour for a tier, or white when unknown. */
    public static int colorOf(String tier) {
        // tier must be non-null. Case is ignored, so "ht2" gets the HT2 colour.
        return COLORS.getOrDefault(tier.toUpperCase(Locale.ROOT), 0xFFFFFF);
    }

    public static class_5250 coloured(String tier, boolean withIcon) {
        String label = withIcon ? BradaTorConfig.icon() + " " + tier : tier;
        return class_2561.method_43470(label)
            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(colorOf(tier))));
    }

    /** True when the name already shows a tier as the leading token. */
    public static boolean alreadyTagged(class_2561 displayName) {
        if (displayName == null) return false;
        String s = displayName.getString();
        String icon = BradaTorConfig.icon();
        // Both label forms use the current icon and a trailing space, so "HT1 Steve" matches but
        // "HT10" does not. A name tagged under a different icon is not recognised.
        for (String tier : COLORS.keySet()) {
            if (s.startsWith(tier + " ") || s.startsWith(icon + " " + tier + " ")) return true;
        }
        return false;
    }

    /**
     * The tag component to use for a player, or null when no tag applies.
     */
    public static class_2561 prefixFor(String playerName) {
        if (!BradaTorConfig.enabled()) return null;
        String tier = TierCache.tierOf(playerName);
        if (tier == null) return null;
        // The trailing space separates the tag from the name. It also yields the "<tier> " form
        // that alreadyTagged looks for.
        return coloured(tier, BradaTorConfig.showIcon())
            .method_10852(class_2561.method_43470(" "));
    }
}
