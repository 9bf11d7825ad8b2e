package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the tier server: serves GET /api/leaderboard (every player: name, tier, null when
 * unranked, and tested_epoch) and GET /api/profile/<name> (the player's record, the name matched
 * ignoring case; 404 when there is none) from the "players" of a JSON data file, on 127.0.0.1.
 * Usage: TierServer <data.json> <port>, port 0 taking any free one; the address is printed.
 */
public final class TierServer {
    private TierServer() {}

    public static HttpServer start(Path data, int port) throws IOException {
        JsonArray players = JsonParser.parseString(Files.readString(data)).getAsJsonObject().getAsJsonArray("players");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JsonElement reply = null;
            if (path.equals("/api/leaderboard")) {
                JsonArray rows = new JsonArray();
                for (JsonElement player : players) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"name", "tier", "tested_epoch"}) {
                        JsonElement value = player.getAsJsonObject().get(key);
                        row.add(key, value == null ? JsonNull.INSTANCE : value);
                    }
                    rows.add(row);
                }
                JsonObject root = new JsonObject();
                root.add("players", rows);
                reply = root;
            } else if (path.startsWith("/api/profile/")) {
                String name = path.substring("/api/profile/".length());
                for (JsonElement player : players) {
                    if (player.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) reply = player;
                }
            }
            byte[] body = (reply == null ? "{\"error\":\"not found\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Tier server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
