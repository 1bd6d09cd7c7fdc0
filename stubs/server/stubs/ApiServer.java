// Stand-in for the app's API server (the maker's own service, not available): a small HTTP server
// on this machine's loopback that answers from stubs/api-data.json by filtering it for real.
//   GET  /tags/search?q=x         tags containing x, most popular first
//   GET  /tags/related?tag=x      the related tags of x, with their popularity (-1 when unknown)
//   POST /collections/related     {"tag": x}: the collections that hold x
// start() points the app at it through the system property api.base.url.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ApiServer {
    private static final Gson GSON = new Gson();
    private final JsonArray tags;
    private final JsonArray collections;

    private ApiServer(JsonObject data) {
        tags = data.getAsJsonArray("tags");
        collections = data.getAsJsonArray("collections");
    }

    /** Starts the server once per JVM on a free loopback port (or api.port) and returns its base URL. */
    public static synchronized String start() throws IOException {
        String running = System.getProperty("api.base.url");
        if (running != null) return running;
        JsonObject data;
        try (FileReader reader = new FileReader(System.getProperty("api.data.file", "stubs/api-data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        ApiServer api = new ApiServer(data);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("api.port", 0));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", api::handle);
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("api.base.url", url);
        return url;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API server at " + start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        int status = 200;
        if (path.equals("/tags/search")) {
            answer.add("tags", search(query(exchange, "q")));
        } else if (path.equals("/tags/related")) {
            String tag = query(exchange, "tag");
            answer.addProperty("tag", tag);
            answer.add("relatedTags", related(tag));
        } else if (path.equals("/collections/related")) {
            JsonObject input = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer.add("collections", collectionsWith(input.get("tag").getAsString()));
        } else {
            status = 404;
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private JsonObject find(String tag) {
        for (JsonElement element : tags) {
            if (element.getAsJsonObject().get("tag").getAsString().equals(tag)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject tagWithPopularity(String tag, double popularity) {
        JsonObject item = new JsonObject();
        item.addProperty("tag", tag);
        item.addProperty("popularity", popularity);
        return item;
    }

    private JsonArray search(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : tags) {
            JsonObject tag = element.getAsJsonObject();
            if (!text.isEmpty() && tag.get("tag").getAsString().contains(text)) {
                found.add(tagWithPopularity(tag.get("tag").getAsString(), tag.get("popularity").getAsDouble()));
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject item) -> item.get("popularity").getAsDouble()).reversed());
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private JsonArray related(String tag) {
        JsonArray result = new JsonArray();
        JsonObject entry = find(tag);
        if (entry == null) return result;
        for (JsonElement name : entry.getAsJsonArray("related")) {
            JsonObject known = find(name.getAsString());
            result.add(tagWithPopularity(name.getAsString(), known == null ? -1 : known.get("popularity").getAsDouble()));
        }
        return result;
    }

    private JsonArray collectionsWith(String tag) {
        JsonArray result = new JsonArray();
        for (JsonElement collection : collections) {
            if (collection.getAsJsonArray().contains(new JsonPrimitive(tag))) {
                JsonObject item = new JsonObject();
                item.add("tags", collection);
                result.add(item);
            }
        }
        return result;
    }
}
