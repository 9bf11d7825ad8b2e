/*
 * Drives the mod end to end, one test per job a player would use. Each test starts from
 * Game.reset, feeds the shared client lines such as slash commands, key, tag, join, click, scroll
 * and wait, and checks what the client printed. Chat comes out as {#RRGGBB:text} spans, and
 * screens come out as draw calls with pixel positions and ARGB colours, so the expected strings
 * pin exact colours, layout and German wording. The mod and its cache last for the whole run, so a
 * test that loads other data reloads the sample API before it ends.
 */
package net.bradator.mod;

import static net.bradator.mod.Game.api;
import static net.bradator.mod.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, through the commands, screens, key and nametag hook as the client joins them. */
class JobsTest {
    /**
     * The client, cache and config survive between tests, so this restores default settings and
     * closes any screen an earlier test left open.
     */
    @BeforeEach
    void reset() throws Exception { Game.reset(); }

    @Test
    void startLoadsConfigTiersCommandAndKey() throws Exception {
        // startedConfig is read after client.start, and Game wrote only apiBase, so refreshSeconds
        // 120 shows the mod filled in its default and saved it.
        assertTrue(Game.startedConfig.contains("\"apiBase\": \"" + api + "\""));
        assertTrue(Game.startedConfig.contains("\"refreshSeconds\": 120"));
        // 14 is the size of the sample player list; the help's "14 Spieler geladen" and the
        // leaderboard's "von 14" rely on it.
        assertEquals(14, TierCache.size());
        assertTrue(run("/bradator").contains("Hugo Tiers"));
        assertTrue(run("key 72").contains("[ConfigScreen]"));
    }

    @Test
    void nametagGetsColouredTier() throws Exception {
        // The tier and the space after it are coloured spans, and the name stays unstyled.
        assertEquals("{#FF4D2E:⚔ HT1}{#FF4D2E: }Ferox", run("tag Ferox").trim());
    }

    @Test
    void helpListsCommandsAndStatus() throws Exception {
        String help = run("/bradator");
        assertTrue(help.contains("{#FFFFFF:  /bradator chat <name>}{#8A8F98:  Tier nur im Chat}"));
        assertTrue(help.contains("{#8A8F98:14 Spieler geladen}"));
    }

    @Test
    void profileCardShowsRankedPlayer() throws Exception {
        // The lower-case name still yields the card titled Kiro_; the first print is the loading
        // text, shown before the fetch ends.
        assertTrue(run("/bradator kiro_").contains("Lade…"));
        String card = Game.await("wait 0.1", "Region NA");
        assertTrue(card.contains("text 268,202 #FFFFFFFF Kiro_"));
        assertTrue(card.contains("text 268,218 #FF2BE8FF High Tier 2"));
        assertTrue(card.contains("Diamant") && card.contains("Getestet vor ") && card.contains("7 Tests insgesamt"));
        assertTrue(card.contains(" ?"));
        // Joining puts Kiro_ in the tab list, so the card then draws a 48 px head at x 206, which
        // ends at 254, before the name column at 268.
        assertTrue(run("join Kiro_").contains("head 206,202 48x48 Kiro_"));
        assertTrue(run("click Rangliste").contains("[LeaderboardScreen]"));
        // Closing a leaderboard opened from the card prints nothing, unlike one opened from the
        // settings screen, whose close shows ConfigScreen again.
        assertEquals("", run("close"));
        run("/bradator Kiro_");
        assertEquals("", run("click Schließen"));
    }

    @Test
    void chatShowsTierAndMetal() throws Exception {
        assertEquals("{#FF4D2E:⚔ HT1}{#FFFFFF:  ferox}{#8A8F98:  Meister}", run("/bradator chat ferox").trim());
        assertEquals("{#FFFFFF:Wolke}{#8A8F98: ist ungerankt}", run("/bradator chat Wolke").trim());
    }

    @Test
    void leaderboardScreenSortsScrollsReloadsAndCloses() throws Exception {
        String top = run("/bradator top");
        assertTrue(top.contains("[LeaderboardScreen]") && top.contains("14 Spieler"));
        // Rows are 14 px apart from y 163. Ferox is row 1, amsel is row 4 at 163 + 3·14 = 205, and
        // Rabe is row 12 at 317, so Sturmvogel, row 13, is off the first page.
        assertTrue(top.contains("text 244,163 #FFFFFFFF Ferox") && top.contains("text 244,205 #FFFFFFFF amsel"));
        assertTrue(top.contains("text 244,317 #FFFFFFFF Rabe") && !top.contains("Sturmvogel"));
        assertTrue(top.matches("(?s).*text 4\\d\\d,163 #FF9AA0AA (\\d+d|\\d+mo|heute|gestern)\n.*"));
        assertTrue(top.contains("1–12 von 14"));
        assertTrue(run("scroll 1").contains("1–12 von 14"));
        // Scrolling up at the top stays on 1–12. Scrolling down by 5 stops at the last full page,
        // which starts at 14 − 12 + 1 = 3.
        assertTrue(run("scroll -5").contains("3–14 von 14"));
        assertTrue(run("click Neu laden").contains("1–12 von 14"));
        // Waits for the reload's fetch so it cannot finish during a later test.
        Game.settle();
        assertEquals("", run("click Schließen"));
    }

    @Test
    void topInChatCutsAtCount() throws Exception {
        String top = run("/bradator top 5");
        assertTrue(top.contains("{#8A8F98: 5. }{#4FA8D8:LT2}{#FFFFFF:  Birke}"));
        assertFalse(top.contains(" 6. "));
        // 14 players minus the 5 shown leaves 9.
        assertTrue(top.contains("… und 9 weitere"));
    }

    @Test
    void reloadFetchesAgain() throws Exception {
        String solo = Game.fake(200, "{\"players\": [{\"name\": \"Solo\", \"tier\": \"HT1\"}]}");
        assertEquals("{#AAAAAA:Lade Tiers neu…}", Game.reload(solo).trim());
        assertEquals(1, TierCache.size());
        Game.reload(api);
        // Reloading the sample API restores the 14 players that later tests expect.
        assertEquals(14, TierCache.size());
    }

    @Test
    void toggleSwitchesTagsAndSaves() throws Exception {
        assertEquals("{#AAAAAA:Tags ausgeschaltet}", run("/bradator toggle").trim());
        assertTrue(Files.readString(Game.CONFIG).contains("\"enabled\": false"));
        assertEquals("{#AAAAAA:Tags eingeschaltet}", run("/bradator toggle").trim());
        assertTrue(Files.readString(Game.CONFIG).contains("\"enabled\": true"));
    }

    @Test
    void debugShowsDiagnostics() throws Exception {
        run("tag Birke");
        String debug = run("/bradator debug");
        assertTrue(debug.contains("{#FFFFFF:  Cache}{#8A8F98:  14 Spieler}"));
        assertTrue(debug.contains("{#FFFFFF:  Zuletzt geprueft}{#8A8F98:  Birke}"));
        assertTrue(debug.contains("{#FFFFFF:  API}{#8A8F98:  " + api + "}"));
        assertTrue(debug.contains("{#FFFFFF:  Tags aktiv}{#8A8F98:  ja}"));
    }

    @Test
    void settingsScreenFromCommandAndKey() throws Exception {
        String screen = run("/bradator config");
        assertTrue(screen.contains("[Tags: an]") && screen.contains("[Logo: ⚔]") && screen.contains("[Neu laden alle 120s]"));
        assertTrue(screen.contains("#FFC9A227 ⚔ LT3 Steve") && screen.contains("#FF9AA0AA 14 Spieler geladen"));
        assertTrue(run("click Tags").contains("[Tags: aus]"));
        assertFalse(BradaTorConfig.enabled());
        assertTrue(run("click Logo").contains("[Logo: ★]"));
        assertTrue(run("click Neu laden alle").contains("[Neu laden alle 300s]"));
        assertTrue(Files.readString(Game.CONFIG).contains("\"refreshSeconds\": 300"));
        assertTrue(run("click Rangliste öffnen").contains("[LeaderboardScreen]"));
        assertTrue(run("close").contains("[ConfigScreen]"));
        run("click Tiers neu laden");
        Game.settle();
        assertEquals("", run("click Schließen"));
        run("/bradator top");
        assertTrue(run("key 72").contains("[ConfigScreen]"));
        assertTrue(run("close").contains("[LeaderboardScreen]"));
    }
}
