/*
 * Mirrors the server leaderboard in three concurrent maps: lowercase name to tier, name as written
 * to tier, and lowercase name to test time. refreshNow starts fetch on a daemon thread, and the
 * REFRESHING flag allows only one fetch at a time. refreshIfDue, called from the client tick,
 * starts one once the configured interval has passed. fetchProfile queries a single player on its
 * own thread and hands the result to a callback on that thread. lastError keeps the latest failure
 * text until a fetch succeeds.
 */
package net.bradator.mod;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Holds name -> tier for the whole leaderboard, refreshed periodically from
 * the tier server.
 */
public final class TierCache {
    /** name (lowercase) -> tier label like "HT2" */
    private static final Map<String, String> TIERS = new ConcurrentHashMap<>();
    /** name as written on the server -> tier, for display and the lookup screens */
    private static final Map<String, String> DISPLAY = new ConcurrentHashMap<>();
    /** name (lowercase) -> epoch seconds of the last recorded test */
    private static final Map<String, Long> TESTED = new ConcurrentHashMap<>();

    /**
     * Set by the compare-and-set in refreshNow and cleared only in fetch's finally block.
     */
    private static final AtomicBoolean REFRESHING = new AtomicBoolean(false);
    /**
     * Shared by both requests; the 5 s limit covers connecting, while each request sets its own
     * overall timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * Starts at 0, so the first refreshIfDue call is always due. It is stamped when a fetch
     * starts, so a failed fetch still waits a full interval.
     */
    private static volatile long lastRefresh = 0L;
    private static volatile String lastError = null;

    private TierCache() {}

    /** Tier for a player, or null when unranked. */
    public static String tierOf(String playerName) {
        // Null or empty names count as unranked without touching the map.
        if (playerName == null || playerName.isEmpty()) return null;
        return TIERS.get(playerName.toLowerCase(Locale.ROOT));
    }

    public static int size() { return TIERS.size(); }

    /** Name-as-written -> tier. A copy, safe to sort or filter. */
    public static Map<String, String> snapshot() {
        // Copied map, so callers may sort or filter it without affecting the cache.
        return new HashMap<>(DISPLAY);
    }

    /** Epoch seconds of the last recorded test for this player, 0 when
     *  unknown.
     */
    public static long testedAt(String playerName) {
        // Keyed by lowercase name, like TIERS; unknown names return 0.
        if (playerName == null) return 0L;
        Long v = TESTED.get(playerName.toLowerCase(Locale.ROOT));
        return v == null ? 0L : v;
    }

    // --- profile ---------------------------------------------------------

    /**
     * Fetches a single player's profile off-thread and hands it to the
     * callback (null when there is no record). Never blocks the caller.
     */
    public static void fetchProfile(String name, Consumer<TierProfile> done) {
        // The callback runs on this worker thread, not the client thread.
        Thread worker = new Thread(() -> {
            TierProfile profile = null;
            try {
                HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(BradaTorConfig.apiBase() + "/api/profile/" + name))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "BradaTorMod/" + BradaTorMod.VERSION)
                    .GET().build();
                HttpResponse<InputStream> response =
                    CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
                if (response.statusCode() == 200) {
                    JsonObject o;
                    try (var reader = new InputStreamReader(response.body())) {
                        o = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    // A missing name falls back to the requested one, missing or null numbers
                    // become 0, and a missing registered field means false.
                    profile = new TierProfile(
                        str(o, "name", name),
                        str(o, "tier", null),
                        str(o, "tier_name", null),
                        str(o, "region", null),
                        o.has("tested_epoch") && !o.get("tested_epoch").isJsonNull()
                            ? o.get("tested_epoch").getAsLong() : 0L,
                        o.has("tests") && !o.get("tests").isJsonNull()
                            ? o.get("tests").getAsInt() : 0,
                        o.has("registered") && o.get("registered").getAsBoolean()
                    );
                } else {
                    // Closes the unread body on a non-200 reply to release the connection; the
                    // profile stays null.
                    response.body().close();
                }
            } catch (Exception e) {
                BradaTorMod.LOGGER.warn("Profil-Abruf fehlgeschlagen: {}", e.getMessage());
            }
            // Called after success, a non-200 reply and any caught exception alike, with null in
            // the failure cases.
            done.accept(profile);
        }, "bradator-profile");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Returns the fallback when the key is absent or holds JSON null.
     */
    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    public static String lastError() { return lastError; }

    /** Starts a refresh when the cache is older than the configured interval. */
    public static void refreshIfDue() {
        // With 120 s configured, a refresh is due once 120000 ms have passed since the last start.
        long age = System.currentTimeMillis() - lastRefresh;
        if (age < BradaTorConfig.refreshIntervalMillis()) return;
        refreshNow();
    }

    /** Forces a refresh, never two at once. */
    public static void refreshNow() {
        // A call while a fetch is running returns without effect.
        if (!REFRESHING.compareAndSet(false, true)) return;
        lastRefresh = System.currentTimeMillis();
        Thread worker = new Thread(TierCache::fetch, "bradator-refresh");
        worker.setDaemon(true);
        worker.start();
    }

    private static void fetch() {
        try {
            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(BradaTorConfig.apiBase() + "/api/leaderboard"))
                .timeout(Duration.ofSeconds(10))
                .header("User-Agent", "BradaTorMod/" + BradaTorMod.VERSION)
                .GET()
                .build();
            HttpResponse<InputStream> response =
                CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
            // Non-200 replies record the status and keep the previous maps unchanged.
            if (response.statusCode() != 200) {
                lastError = "HTTP " + response.statusCode();
                BradaTorMod.LOGGER.warn("Tier-Abruf fehlgeschlagen: {}", lastError);
                response.body().close();
                return;
            }
            JsonObject root;
            try (var reader = new InputStreamReader(response.body())) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
            // A reply without "players" keeps the old data as well. This path sets lastError but
            // does not log it.
            if (!root.has("players")) {
                lastError = "Antwort ohne 'players'";
                return;
            }
            JsonArray players = root.getAsJsonArray("players");
            Map<String, String> fresh = new ConcurrentHashMap<>();
            Map<String, String> freshDisplay = new ConcurrentHashMap<>();
            Map<String, Long> freshTested = new ConcurrentHashMap<>();
            for (JsonElement el : players) {
                JsonObject p = el.getAsJsonObject();
                // Entries without a name or with a null tier are skipped.
                if (!p.has("name") || !p.has("tier") || p.get("tier").isJsonNull()) continue;
                String name = p.get("name").getAsString();
                String tier = p.get("tier").getAsString();
                // Names that differ only in case ("Alex" and "alex") share one TIERS key, where
                // the later entry wins, but remain separate in DISPLAY.
                fresh.put(name.toLowerCase(Locale.ROOT), tier);
                freshDisplay.put(name, tier);
                if (p.has("tested_epoch") && !p.get("tested_epoch").isJsonNull()) {
                    freshTested.put(name.toLowerCase(Locale.ROOT),
                        p.get("tested_epoch").getAsLong());
                }
            }
            // Replace contents in place so readers never see an empty map
            // mid-refresh.
            TIERS.keySet().retainAll(fresh.keySet());
            // The three maps are swapped one after another, so a reader between steps can see new
            // TIERS alongside old DISPLAY or TESTED.
            TIERS.putAll(fresh);
            DISPLAY.keySet().retainAll(freshDisplay.keySet());
            DISPLAY.putAll(freshDisplay);
            TESTED.keySet().retainAll(freshTested.keySet());
            TESTED.putAll(freshTested);
            lastError = null;
            BradaTorMod.LOGGER.info("{} Tiers geladen", TIERS.size());
        } catch (Exception e) {
            // Also catches malformed JSON, such as a non-array "players". The message names the
            // exception class.
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            BradaTorMod.LOGGER.warn("Tier-Abruf fehlgeschlagen: {}", lastError);
        } finally {
            // Runs for every outcome, so the next refreshNow can start a fetch.
            REFRESHING.set(false);
        }
    }
}
