/*
 * Pins the rules behind the jobs: config normalisation and fallbacks, icon and interval cycling,
 * top-list sorting and clamping, fetch errors, nametag guards, debug hints, tested-ago wording,
 * profile states and when a periodic refresh runs. Tests that swap in Game.fake servers end with
 * Game.reload(api), so the 14-player sample is back for the next test. Others set private counters
 * or timestamps by reflection to reach branches that the commands alone would not reach.
 */
package net.bradator.mod;

import static net.bradator.mod.Game.api;
import static net.bradator.mod.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {
    @BeforeEach
    void reset() throws Exception { Game.reset(); }

    @Test
    void configIsNormalisedAndUnreadableFileKeepsDefaults() throws Exception {
        // The trailing // is stripped, refreshSeconds 3 is raised to 10, and the out-of-range
        // iconIndex 9 falls back to ⚔; the corrected values are written back to the file.
        Game.config(api + "//", ", \"refreshSeconds\": 3, \"iconIndex\": 9");
        assertEquals(api, BradaTorConfig.apiBase());
        assertEquals(10, BradaTorConfig.refreshSeconds());
        assertEquals("⚔", BradaTorConfig.icon());
        assertTrue(Files.readString(Game.CONFIG).contains("\"refreshSeconds\": 10"));
        // Truncated JSON leaves every setting at its default and does not overwrite the file.
        Files.writeString(Game.CONFIG, "{\"refreshSeconds\": ");
        BradaTorConfig.load();
        assertEquals(new BradaTorConfig.Data().apiBase, BradaTorConfig.apiBase());
        assertEquals(120, BradaTorConfig.refreshSeconds());
        assertEquals("{\"refreshSeconds\": ", Files.readString(Game.CONFIG));
    }

    @Test
    void iconAndIntervalCycles() throws Exception {
        Game.config(api, ", \"iconIndex\": 7, \"refreshSeconds\": 45");
        // From iconIndex 7, one step reaches the choice with no icon, so tags lose the ⚔ prefix;
        // the next step wraps back to ⚔.
        BradaTorConfig.nextIcon();
        assertFalse(BradaTorConfig.showIcon());
        assertEquals("{#FF4D2E:HT1}{#FF4D2E: }Ferox", run("tag Ferox").trim());
        BradaTorConfig.nextIcon();
        assertTrue(BradaTorConfig.showIcon());
        assertEquals("⚔", BradaTorConfig.icon());
        // From 45 the next interval is 30, and 600 also wraps round to 30.
        BradaTorConfig.cycleInterval();
        assertEquals(30, BradaTorConfig.refreshSeconds());
        Game.config(api, ", \"refreshSeconds\": 600");
        BradaTorConfig.cycleInterval();
        assertEquals(30, BradaTorConfig.refreshSeconds());
    }

    @Test
    void topCountIsClampedAndRowsSortByTierThenName() throws Exception {
        List<String> names = new ArrayList<>();
        Matcher row = Pattern.compile("\\{#FFFFFF:  (\\S+)}").matcher(run("/bradator top 100"));
        while (row.find()) names.add(row.group(1));
        // This is the expected order of all 14 sample players; top 100 asks for more rows than the
        // list holds.
        assertEquals(List.of("Ferox", "NachtFalke", "Kiro_", "amsel", "Birke", "bolzen", "Zander", "Lerche", "Ulme",
            "Mauersegler", "Quarz", "Rabe", "Sturmvogel", "Tanne"), names);
        StringBuilder many = new StringBuilder("{\"players\": [");
        for (int i = 0; i < 120; i++) many.append(i == 0 ? "" : ",").append("{\"name\": \"P").append(i).append("\", \"tier\": \"HT1\"}");
        Game.reload(Game.fake(200, many.append("]}").toString()));
        // With 120 players, a count that is not a number falls back to 15 rows (120 − 105). A
        // count of 0 is raised to 1 row (119 more), and 500 is capped at 100 rows (20 more).
        assertTrue(run("/bradator top abc").contains("… und 105 weitere"));
        assertTrue(run("/bradator top 0").contains("… und 119 weitere"));
        assertTrue(run("/bradator top 500").contains("… und 20 weitere"));
        Game.reload(Game.fake(200, "{\"players\": []}"));
        // An empty list prints only the red hint to reload.
        assertEquals("{#FF5555:Noch keine Tiers geladen. /bradator reload}", run("/bradator top 5").trim());
        Game.reload(api);
    }

    @Test
    void failedFetchKeepsCacheAndShowsError() throws Exception {
        // A 500 answer is recorded as the error, but the 14 players already cached stay.
        Game.reload(Game.fake(500, ""));
        assertEquals("HTTP 500", TierCache.lastError());
        assertEquals(14, TierCache.size());
        assertTrue(run("/bradator").contains("{#FF5555:Letzter Abruf fehlgeschlagen: HTTP 500}"));
        Game.reload(Game.fake(200, "{}"));
        assertEquals("Antwort ohne 'players'", TierCache.lastError());
        assertTrue(run("/bradator config").contains("#FFFF7070 Fehler: Antwort ohne 'players'"));
        Game.reload(api);
        // A good fetch clears the last error. Wolke has no tier, which is why profileStates sees
        // Wolke as registered but unranked.
        assertNull(TierCache.lastError());
        assertNull(TierCache.tierOf("Wolke"));
    }

    @Test
    void nametagGuards() throws Exception {
        // A non-player entity, a name that already carries the tier text, an unranked player and
        // disabled tags each leave the name unchanged.
        assertEquals("Zombie", run("mob Zombie").trim());
        assertEquals("HT1 Ferox", run("tag Ferox HT1 Ferox").trim());
        assertEquals("Wolke", run("tag Wolke").trim());
        Game.config(api, ", \"enabled\": false");
        assertEquals("Ferox", run("tag Ferox").trim());
    }

    @Test
    void debugHints() throws Exception {
        // The counters are zeroed by reflection because earlier tests have already checked and
        // tagged players, and the hints need zero counts.
        Game.field(BradaTorMod.class, "seenCount").setInt(null, 0);
        assertTrue(run("/bradator debug").contains("Kein Nametag geprueft"));
        run("tag Wolke");
        Game.field(BradaTorMod.class, "taggedCount").setInt(null, 0);
        assertTrue(run("/bradator debug").contains("{#FFFF55:Nametags geprueft, aber keiner passte"));
        run("tag Ferox");
        assertFalse(run("/bradator debug").contains("#FFFF55"));
    }

    @Test
    void testedAgoBoundaries() {
        long now = System.currentTimeMillis() / 1000;
        // Epoch 0 gives no text at all; a time 100 s in the future still reads as just now.
        assertNull(profile(0).testedAgo());
        assertEquals("gerade eben", profile(now + 100).testedAgo());
        assertEquals("vor 1 Minute", profile(now - 61).testedAgo());
        // 7300 s is just over 2 hours and 86500 s just over a day; 362 days already counts as a
        // year, and 800 days as two.
        assertEquals("vor 2 Stunden", profile(now - 7300).testedAgo());
        assertEquals("vor 1 Tag", profile(now - 86500).testedAgo());
        assertEquals("vor 1 Monat", profile(now - 45 * 86400).testedAgo());
        assertEquals("vor 1 Jahr", profile(now - 362 * 86400).testedAgo());
        assertEquals("vor 2 Jahren", profile(now - 800 * 86400).testedAgo());
    }

    private static TierProfile profile(long testedEpoch) {
        return new TierProfile("Steve", "HT1", null, null, testedEpoch, 1, true);
    }

    @Test
    void profileStates() throws Exception {
        // Each await polls until the card text appears. Xaver is not registered, Wolke is
        // registered with region EU but unranked, and Niemand gets the no-connection error.
        String unregistered = Game.await("/bradator Xaver", "Ungerankt");
        assertTrue(unregistered.contains("Nicht registriert") && !unregistered.contains("Region"));
        String registered = Game.await("/bradator Wolke", "Ungerankt");
        assertTrue(registered.contains("Region EU") && !registered.contains("Nicht registriert"));
        assertTrue(Game.await("/bradator Niemand", "Keine").contains("#FFFF7070 Keine Verbindung zur API"));
    }

    @Test
    void periodicRefreshOnlyInWorldWithTagsOn() throws Exception {
        class_310 client = class_310.method_1551();
        // With no world and lastRefresh zeroed, a tick must not fetch.
        client.field_1687 = null;
        Field lastRefresh = Game.field(TierCache.class, "lastRefresh");
        lastRefresh.setLong(null, 0L);
        run("wait 0.1");
        assertEquals(0L, lastRefresh.getLong(null));
        Game.config(api, ", \"enabled\": false");
        // join creates a world, but tags are off, so there is still no fetch; once tags are on,
        // the next tick fetches and stamps lastRefresh.
        run("join Ulme");
        assertEquals(0L, lastRefresh.getLong(null));
        Game.config(api, "");
        run("wait 0.1");
        assertTrue(lastRefresh.getLong(null) > 0);
        Game.settle();
    }
}
