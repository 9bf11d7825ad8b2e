package net.bradator.mod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;
import standin.Client;
import standin.TierServer;

/**
 * The mod started once per test run as the stand-in client joins it, in the working folder
 * target/test-run, against the tier-server stand-in on stubs/players.json.
 */
final class Game {
    static final Path CONFIG = Path.of("config", "bradator.json");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static String api;
    /** config/bradator.json as the start left it. */
    static String startedConfig;
    private static Client client;

    private Game() {}

    private static synchronized void start() throws Exception {
        if (client != null) return;
        api = address(TierServer.start(Path.of(System.getProperty("basedir"), "stubs", "players.json"), 0));
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"apiBase\": \"" + api + "\"}");
        client = new Client(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        client.start();
        startedConfig = Files.readString(CONFIG);
        settle();
    }

    /** Before each test: the mod started, pointed at the sample data with default settings, no screen open. */
    static void reset() throws Exception {
        start();
        config(api, "");
        class_310.method_1551().method_1507(null);
    }

    private static String address(HttpServer server) { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Writes config/bradator.json with apiBase and the given further settings, and loads it. */
    static void config(String apiBase, String settings) throws Exception {
        Files.writeString(CONFIG, "{\"apiBase\": \"" + apiBase + "\"" + settings + "}");
        BradaTorConfig.load();
    }

    /** A server on this machine that answers every request with the given status and body. */
    static String fake(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return address(server);
    }

    /** Points the mod at apiBase, reloads through /bradator reload and waits for the fetch. */
    static String reload(String apiBase) throws Exception {
        config(apiBase, "");
        String said = run("/bradator reload");
        settle();
        return said;
    }

    /** What the client prints for one line. */
    static String run(String line) throws Exception {
        OUT.reset();
        client.line(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Runs the line, then ticks for up to 5 s until the output holds the text. */
    static String await(String line, String text) throws Exception {
        String out = run(line);
        for (int i = 0; i < 50 && !out.contains(text); i++) out = run("wait 0.1");
        return out;
    }

    /** Waits until no leaderboard fetch runs. */
    static void settle() throws Exception {
        AtomicBoolean refreshing = (AtomicBoolean) field(TierCache.class, "REFRESHING").get(null);
        until(() -> !refreshing.get());
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
        assertTrue(done.getAsBoolean());
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
