/*
 * Registers a client-side /bradator command tree and sends each subcommand to a helper. Most
 * helpers print chat feedback built from TierCache, BradaTorConfig and the BradaTorMod counters.
 * The bare command prints help, and `top` without a count, `config` and a single-word name open a
 * screen through openLater. Every chat line goes through send, and header and line supply the
 * shared styling.
 */
package net.bradator.mod;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.bradator.mod.screen.ConfigScreen;
import net.bradator.mod.screen.LeaderboardScreen;
import net.bradator.mod.screen.ProfileScreen;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Client-side commands for looking up anybody's tier without leaving the world.
 */
public final class BradaTorCommands {
    /**
     * Both are 0xRRGGBB colours. ACCENT has the same value as the HT3 entry in
     * BradaTorMod.COLORS.
     */
    private static final int ACCENT = 0xFFD24A;
    /**
     * Used for secondary text: descriptions in help and debug rows, the unranked note, the rank
     * numbers and the "more entries" tail.
     */
    private static final int MUTED = 0x8A8F98;

    /**
     * Only static members, so there is nothing to instantiate.
     */
    private BradaTorCommands() {}

    public static void register() {
        // Brigadier tries a matching literal before the "spieler" argument, so `/bradator top` or
        // `/bradator config` always reaches that subcommand and never opens a profile for a player
        // with that name.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
            ClientCommandManager.literal("bradator")
                .executes(ctx -> { help(ctx.getSource()); return 1; })
                .then(ClientCommandManager.literal("top")
                    .executes(ctx -> { openLater(new LeaderboardScreen(null)); return 1; })
                    .then(ClientCommandManager.argument("anzahl", StringArgumentType.word())
                        .executes(ctx -> {
                            // The count is parsed by hand from a word argument rather than an
                            // integer argument, so bad input falls back to a default instead of
                            // failing the command.
                            int n;
                            // Anything unparsable, including numbers beyond int range, becomes 15.
                            // For example "abc" gives 15 and "99999999999" also gives 15, not 100.
                            try { n = Integer.parseInt(StringArgumentType.getString(ctx, "anzahl")); }
                            catch (NumberFormatException e) { n = 15; }
                            // Limits the count to 1..100: "500" becomes 100 and "0" or "-3"
                            // becomes 1. With a count the list goes to chat; without one, `top`
                            // opens LeaderboardScreen instead.
                            leaderboard(ctx.getSource(), Math.clamp(n, 1, 100));
                            return 1;
                        })))
                .then(ClientCommandManager.literal("reload")
                    .executes(ctx -> {
                        // refreshNow only starts a background fetch, or does nothing if one is
                        // already running, so this message appears before any new data arrives.
                        TierCache.refreshNow();
                        send(ctx.getSource(), class_2561.method_43470("Lade Tiers neu…").method_27692(class_124.field_1080));
                        return 1;
                    }))
                .then(ClientCommandManager.literal("toggle")
                    .executes(ctx -> {
                        // toggle flips the flag and writes the config file at once. The message
                        // below reads the state after the flip.
                        BradaTorConfig.toggle();
                        send(ctx.getSource(), class_2561.method_43470(
                            BradaTorConfig.enabled() ? "Tags eingeschaltet" : "Tags ausgeschaltet")
                            .method_27692(class_124.field_1080));
                        return 1;
                    }))
                .then(ClientCommandManager.literal("chat")
                    .then(ClientCommandManager.argument("spieler", StringArgumentType.word())
                        .executes(ctx -> {
                            // Prints to chat only; the profile screen is reached through the bare
                            // name argument instead.
                            lookup(ctx.getSource(), StringArgumentType.getString(ctx, "spieler"));
                            return 1;
                        })))
                .then(ClientCommandManager.literal("debug")
                    .executes(ctx -> { debug(ctx.getSource()); return 1; }))
                .then(ClientCommandManager.literal("config")
                    .executes(ctx -> { openLater(new ConfigScreen(null)); return 1; }))
                .then(ClientCommandManager.argument("spieler", StringArgumentType.word())
                    .executes(ctx -> {
                        openLater(new ProfileScreen(null, StringArgumentType.getString(ctx, "spieler")));
                        return 1;
                    }))
        ));
    }

    /**
     * Lists every subcommand, then ends with one status line.
     */
    private static void help(FabricClientCommandSource source) {
        send(source, header());
        send(source, line("/bradator <name>", "Profilkarte"));
        send(source, line("/bradator chat <name>", "Tier nur im Chat"));
        send(source, line("/bradator top", "Rangliste"));
        send(source, line("/bradator config", "Einstellungen (auch Taste H)"));
        send(source, line("/bradator reload", "Tiers neu laden"));
        send(source, line("/bradator debug", "Diagnose"));
        send(source, line("/bradator toggle", "Tags an/aus"));
        class_5250 status = class_2561.method_43470(TierCache.size() + " Spieler geladen")
            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED)));
        // After a failed fetch the error line replaces the player count. lastError is cleared on
        // the next successful fetch, which brings the count back.
        if (TierCache.lastError() != null) {
            status = class_2561.method_43470("Letzter Abruf fehlgeschlagen: " + TierCache.lastError())
                .method_27692(class_124.field_1061);
        }
        send(source, status);
    }

    /**
     * Prints cache size, name-tag counters, the last checked name, the API base and the enabled
     * flag, then at most one hint.
     */
    private static void debug(FabricClientCommandSource source) {
        send(source, header());
        send(source, line("Cache", TierCache.size() + " Spieler"));
        send(source, line("Nametags geprueft", String.valueOf(BradaTorMod.seenCount())));
        send(source, line("Tags gesetzt", String.valueOf(BradaTorMod.taggedCount())));
        send(source, line("Zuletzt geprueft",
            BradaTorMod.lastSeen() == null ? "-" : BradaTorMod.lastSeen()));
        send(source, line("API", BradaTorConfig.apiBase()));
        send(source, line("Tags aktiv", BradaTorConfig.enabled() ? "ja" : "nein"));
        if (TierCache.lastError() != null) {
            send(source, class_2561.method_43470("Letzter Fehler: " + TierCache.lastError())
                .method_27692(class_124.field_1061));
        }
        // A zero seen count takes priority. The "no match" hint appears only when names were
        // checked but none got a tag.
        if (BradaTorMod.seenCount() == 0) {
            send(source, class_2561.method_43470(
                "Kein Nametag geprueft - der Mixin greift nicht.").method_27692(class_124.field_1061));
        } else if (BradaTorMod.taggedCount() == 0) {
            send(source, class_2561.method_43470(
                "Nametags geprueft, aber keiner passte auf einen Spieler im Cache.")
                .method_27692(class_124.field_1054));
        }
    }

    /**
     * tierOf lowercases the name, so "Alex" and "alex" find the same entry. The reply echoes the
     * name as typed.
     */
    private static void lookup(FabricClientCommandSource source, String name) {
        String tier = TierCache.tierOf(name);
        if (tier == null) {
            send(source, class_2561.method_43470(name)
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(" ist ungerankt")
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED)))));
            return;
        }
        // METAL is keyed by exact upper-case labels, so a label such as "ht2" finds no metal and
        // leaves the line ending in blanks. coloured still finds its colour because colorOf
        // uppercases.
        String metal = BradaTorMod.METAL.getOrDefault(tier, "");
        send(source, class_2561.method_43470("")
            .method_10852(BradaTorMod.coloured(tier, true))
            .method_10852(class_2561.method_43470("  " + name).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("  " + metal)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED)))));
    }

    /**
     * Prints up to `limit` ranked names from a snapshot, best tier first.
     */
    private static void leaderboard(FabricClientCommandSource source, int limit) {
        var order = new ArrayList<>(BradaTorMod.COLORS.keySet());
        var rows = new ArrayList<>(TierCache.snapshot().entrySet());
        // Returns before the header so an empty cache shows only the reload hint.
        if (rows.isEmpty()) {
            send(source, class_2561.method_43470("Noch keine Tiers geladen. /bradator reload")
                .method_27692(class_124.field_1061));
            return;
        }
        // Sorts by each tier's position in COLORS insertion order (HT1 = 0, LT1 = 1, … LT5 = 9),
        // then alphabetically ignoring case within a tier.
        rows.sort(Comparator
            .comparingInt((Map.Entry<String, String> e) -> {
                // Labels not in COLORS get Integer.MAX_VALUE and land after LT5. For example "XY"
                // sorts last.
                int i = order.indexOf(e.getValue().toUpperCase());
                return i < 0 ? Integer.MAX_VALUE : i;
            })
            .thenComparing(Map.Entry::getKey, String.CASE_INSENSITIVE_ORDER));

        send(source, header());
        int rank = 1;
        for (var row : rows) {
            // Stops once `limit` rows are sent; rank starts at 1, so exactly `limit` rows print
            // when enough exist.
            if (rank > limit) break;
            // Pads to width 2, giving " 1." through "99."; rank 100 is one character wider.
            String place = String.format("%2d.", rank);
            send(source, class_2561.method_43470(place + " ")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED)))
                .method_10852(BradaTorMod.coloured(row.getValue(), false))
                .method_10852(class_2561.method_43470("  " + row.getKey()).method_27692(class_124.field_1068)));
            rank++;
        }
        // Reports the rows left out. With 40 rows and limit 15 this prints "… und 25 weitere".
        if (rows.size() > limit) {
            send(source, class_2561.method_43470("… und " + (rows.size() - limit) + " weitere")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED))));
        }
    }

    /**
     * icon() ignores showIcon, so the header carries the selected icon even when tags are shown
     * without one.
     */
    private static class_5250 header() {
        return class_2561.method_43470(BradaTorConfig.icon() + " Hugo Tiers")
            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(ACCENT)).method_10982(true));
    }

    /**
     * Two-space indent, then the command and its muted description.
     */
    private static class_5250 line(String cmd, String desc) {
        return class_2561.method_43470("  " + cmd).method_27692(class_124.field_1068)
            .method_10852(class_2561.method_43470("  " + desc)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(MUTED))));
    }

    /**
     * Single point where feedback reaches the player.
     */
    private static void send(FabricClientCommandSource source, class_2561 text) {
        source.sendFeedback(text);
    }

    /** Schedules the screen on the client instead of opening it directly. */
    private static void openLater(class_437 screen) {
        // The lambda captures the screen built when the command ran and sets it when the client
        // runs the scheduled task.
        class_310 client = class_310.method_1551();
        client.method_63588(() -> client.method_1507(screen));
    }
}
