/*
 * Holds one mutable Data instance backed by bradator.json in Fabric's config directory. load reads
 * the file, fills gaps from the Data defaults, corrects out-of-range values and writes the result
 * back. Getters read the current instance directly. toggle, nextIcon and cycleInterval each change
 * one setting and save straight away, so the file follows every change.
 */
package net.bradator.mod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Small JSON file next to the other fabric config files.
 * The config screen is opened from /bradator config and the H key.
 */
public final class BradaTorConfig {
    /**
     * iconIndex indexes this array; nextIcon steps through all eight before switching icons off.
     */
    public static final String[] ICONS = {"⚔", "★", "✦", "◆", "●", "▲", "♦", "✧"};
    /**
     * Refresh choices in seconds, stepped through by cycleInterval.
     */
    private static final int[] INTERVALS = {30, 60, 120, 300, 600};

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE =
        FabricLoader.getInstance().getConfigDir().resolve("bradator.json");

    public static class Data {
        /**
         * Also the fallback load uses when the file holds a null or blank apiBase.
         */
        public String apiBase = "http://203.0.113.10:8080";
        public boolean enabled = true;
        public boolean showIcon = true;
        public int iconIndex = 0;
        public int refreshSeconds = 120;
    }

    private static Data data = new Data();

    private BradaTorConfig() {}

    public static void load() {
        try {
            if (Files.exists(FILE)) {
                // Gson starts from Data's default constructor, so fields missing from the file
                // keep their defaults. An empty file parses to null and the current data stays.
                Data loaded = GSON.fromJson(Files.readString(FILE), Data.class);
                if (loaded != null) data = loaded;
            }
            if (data.apiBase == null || data.apiBase.isBlank()) data.apiBase = new Data().apiBase;
            data.apiBase = data.apiBase.replaceAll("/+$", "");
            if (data.refreshSeconds < 10) data.refreshSeconds = 10;
            if (data.iconIndex < 0 || data.iconIndex >= ICONS.length) data.iconIndex = 0;
            // Writes the corrected values back, and creates the file on first start.
            save();
        } catch (Exception e) {
            BradaTorMod.LOGGER.warn("Konfiguration nicht lesbar, nutze Vorgaben: {}", e.getMessage());
            // Any read or parse failure resets to defaults without saving, so the broken file is
            // left as it is.
            data = new Data();
        }
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(data));
        } catch (IOException e) {
            BradaTorMod.LOGGER.warn("Konfiguration nicht schreibbar: {}", e.getMessage());
        }
    }

    public static String apiBase() { return data.apiBase; }
    public static boolean enabled() { return data.enabled; }
    public static boolean showIcon() { return data.showIcon; }
    /**
     * floorMod keeps the index in range even if it was set negative after load.
     */
    public static String icon() { return ICONS[Math.floorMod(data.iconIndex, ICONS.length)]; }
    public static int refreshSeconds() { return data.refreshSeconds; }
    /**
     * The 1000L keeps the multiplication in long arithmetic so large values cannot overflow int.
     */
    public static long refreshIntervalMillis() { return data.refreshSeconds * 1000L; }

    public static void toggle() { data.enabled = !data.enabled; save(); }

    /**
     * Cycle is icon 0 → … → icon 7 → no icon → icon 0. For example index 7 turns showIcon off, and
     * the next call restores index 0.
     */
    public static void nextIcon() {
        if (!data.showIcon) { data.showIcon = true; data.iconIndex = 0; }
        else if (data.iconIndex + 1 >= ICONS.length) { data.showIcon = false; }
        else data.iconIndex++;
        save();
    }

    /**
     * Steps to the next listed interval, wrapping 600 back to 30. A value not in the list, such as
     * 45 from the file, jumps to 30.
     */
    public static void cycleInterval() {
        int next = INTERVALS[0];
        for (int i = 0; i < INTERVALS.length; i++) {
            if (INTERVALS[i] == data.refreshSeconds) {
                next = INTERVALS[(i + 1) % INTERVALS.length];
                break;
            }
        }
        data.refreshSeconds = next;
        save();
    }
}
