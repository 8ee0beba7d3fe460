// Stand-in for the app's HTTP backend (stubs/ only, never part of the app): a small working server on the JDK's
// HttpServer and Gson that serves the app's v1, v2 and v3 APIs on one port from its own in-memory state, seeded
// from stubs/data/backend.json. Paths and keys follow app/api/*.kt and common/api/** (see StandInV1, StandInV2).
//
// From tests:  String base = StandInBackend.start();  ...  StandInBackend.stop();
//   base is "http://127.0.0.1:<free port>"; the app's bases are base + "/mobileapi/v1/<locale>/", "/mobileapi/v2/"
//   and "/mobileapi/v3/". start() always begins from the seeded state; StandInBackend.state() is the live state.
// Standalone:  java ... stub.StandInBackend [port]   (see README.md, "Stand-in backend")
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInBackend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StandInBackend running;

    /** The whole state, seeded from backend.json; every request works on it under its lock. */
    final JsonObject db;
    /** Files by blob id: seeded images and PDFs, generated document PDFs, uploaded case files. */
    final Map<String, Blob> blobs = new HashMap<>();
    final byte[] assetsZip;
    private long version;
    private final boolean verbose;
    private final HttpServer server;
    private final ExecutorService executor;
    private final StandInV1 v1 = new StandInV1(this);
    private final StandInV2 v2 = new StandInV2(this);

    /** Starts the stand-in on 127.0.0.1 on a free port, from the seeded state, and returns its base URL. */
    public static String start() {
        return start(0, false);
    }

    public static synchronized String start(int port, boolean verbose) {
        stop();
        running = new StandInBackend(port, verbose);
        return "http://127.0.0.1:" + running.server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The live state of the running stand-in (read it under synchronized (state) while the app runs). */
    public static synchronized JsonObject state() {
        return running == null ? null : running.db;
    }

    /** Removes a note from a case, as a change made on the server; false when the case has no such note. */
    public static synchronized boolean removeCaseNote(String caseId, String noteId) {
        synchronized (running.db) {
            return running.v2.removeCaseNote(caseId, noteId);
        }
    }

    public static void main(String[] args) {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, true);
        System.out.println("Stand-in backend serving " + base + "/mobileapi/v1/<locale>/, /mobileapi/v2/, /mobileapi/v3/");
    }

    private StandInBackend(int port, boolean verbose) {
        this.verbose = verbose;
        try (InputStream in = StandInBackend.class.getResourceAsStream("/stub/backend.json")) {
            if (in == null) throw new IllegalStateException("stub/backend.json is not on the class path");
            db = resolveDates(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String list : new String[] {"users", "tasks", "notifications", "cases", "groups"}) {
            for (JsonElement item : list(list)) {
                JsonObject row = item.getAsJsonObject();
                // a version seeded as a date ("now-5d") is that time in ms, which is what the app reads a version as
                if (row.getAsJsonPrimitive("version").isString()) row.addProperty("version", Instant.parse(str(row, "version")).toEpochMilli());
                version = Math.max(version, row.get("version").getAsLong());
            }
        }
        for (JsonElement item : list("blobs")) {
            JsonObject blob = item.getAsJsonObject();
            blobs.put(str(blob, "id"), blob.has("colour")
                ? new Blob(str(blob, "name"), "image/png", null, str(blob, "colour"))
                : new Blob(str(blob, "name"), "application/pdf", StandInFiles.pdf(str(blob, "text")), null));
        }
        for (JsonElement item : list("documents")) {
            JsonObject document = item.getAsJsonObject();
            blobs.putIfAbsent(str(document, "pdfId"), documentPdf(document));
        }
        Map<String, String> files = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> file : db.getAsJsonObject("assets").getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().getAsString());
        }
        assetsZip = StandInFiles.zip(files);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    /** One request as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final String contentType;
        final String token;
        final byte[] body;
        private JsonObject json;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int at = pair.indexOf('=');
                    query.put(decode(at < 0 ? pair : pair.substring(0, at)), at < 0 ? "" : decode(pair.substring(at + 1)));
                }
            }
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            token = exchange.getRequestHeaders().getFirst("Authorization");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            body = bytes.toByteArray();
        }

        /** The body as a JSON object (an empty object for an empty body); BadRequest when it is not one. */
        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    json = parsed.isJsonNull() ? new JsonObject() : parsed.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new BadRequest("The body is not a JSON object");
                }
            }
            return json;
        }

        /** A query value the call must carry. */
        String required(String name) {
            String value = query.get(name);
            if (value == null) throw new BadRequest("Missing query parameter " + name);
            return value;
        }

        long requiredNumber(String name) {
            try {
                return Long.parseLong(required(name));
            } catch (NumberFormatException e) {
                throw new BadRequest("Query parameter " + name + " is not a number");
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    /** Thrown by handlers for a malformed request; answered 400. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String type, String body) {
        return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (db) {
                reply = route(call);
            }
        } catch (BadRequest e) {
            reply = text(400, "text/plain", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = text(500, "text/plain", e.toString());
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static final Pattern V1 = Pattern.compile("/mobileapi/v1/([^/]+)/(.+)");

    private Reply route(Call call) {
        Matcher v1Path = V1.matcher(call.path);
        if (v1Path.matches()) return v1.handle(call, v1Path.group(2));
        if (call.path.startsWith("/mobileapi/v2/")) return v2.handleV2(call, call.path.substring(14).split("/"));
        if (call.path.startsWith("/mobileapi/v3/")) return v2.handleV3(call, call.path.substring(14).split("/"));
        return text(404, "text/plain", "No such path: " + call.path);
    }

    // ---------------------------------------------------------------------------------------------
    // State helpers shared by the handlers

    /** A stored file; images with a colour are drawn at the size asked for. */
    static final class Blob {
        final String name;
        final String type;
        final byte[] data;
        final String colour;

        Blob(String name, String type, byte[] data, String colour) {
            this.name = name;
            this.type = type;
            this.data = data;
            this.colour = colour;
        }

        /** The bytes, for a drawn image at size "WxH" (400x400 when none is given, at most 2000 a side). */
        byte[] bytes(String size) {
            if (colour == null) return data;
            int width = 400;
            int height = 400;
            if (size != null && size.matches("\\d+x\\d+")) {
                width = Math.min(2000, Math.max(1, Integer.parseInt(size.split("x")[0])));
                height = Math.min(2000, Math.max(1, Integer.parseInt(size.split("x")[1])));
            }
            return StandInFiles.png(width, height, colour);
        }
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject map(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    JsonObject find(String list, String id) {
        return findBy(list, "id", id);
    }

    JsonObject findBy(String list, String key, String value) {
        for (JsonElement item : list(list)) {
            if (value != null && value.equalsIgnoreCase(str(item.getAsJsonObject(), key))) return item.getAsJsonObject();
        }
        return null;
    }

    boolean remove(String list, JsonObject item) {
        return list(list).remove(item);
    }

    /**
     * The next version of the incremental lists (tasks, notifications, cases, groups, users): the time of the change in
     * ms, as the app reads a version (a case's last update), and always above the one before.
     */
    long nextVersion() {
        return version = Math.max(version + 1, System.currentTimeMillis());
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static boolean flag(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    /** Now as the app's dateTimeNoMillis format writes it, in UTC: 2024-05-01T10:00:00Z. */
    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static JsonObject without(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys) copy.remove(key);
        return copy;
    }

    JsonObject organization() {
        return db.getAsJsonObject("organization");
    }

    /** The endpoint this backend serves (the first one); its features switch registration and sessions. */
    JsonObject endpoint() {
        return list("endpoints").get(0).getAsJsonObject();
    }

    /** A user as group member (v2 user/{id}): without the password. */
    static JsonObject member(JsonObject user) {
        return without(user, "password");
    }

    /** A user as the v1 UserModel: without the password, with its organization. */
    JsonObject userModel(JsonObject user) {
        JsonObject model = member(user);
        model.add("organization", organization().deepCopy());
        return model;
    }

    /** The user whose session token the call carries, or null. */
    JsonObject sessionUser(Call call) {
        String userId = call.token == null ? null : str(map("sessions"), call.token);
        return userId == null ? null : find("users", userId);
    }

    Blob documentPdf(JsonObject document) {
        return new Blob(str(document, "name") + ".pdf", "application/pdf", StandInFiles.pdf(
            str(document, "name"), "Form: " + str(document, "formName"), "Finalized: " + str(document, "updated")), null);
    }

    private static final Pattern RELATIVE_DATE = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    /** Seed strings "now", "now+3d", "now-2h", "now+30m" become UTC date-times, so the seed stays current. */
    private static JsonElement resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) entry.setValue(resolveDates(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveDates(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_DATE.matcher(element.getAsString());
            if (matcher.matches()) {
                Instant at = Instant.now().truncatedTo(ChronoUnit.SECONDS);
                if (matcher.group(1) != null) {
                    long amount = Long.parseLong(matcher.group(1));
                    at = at.plus(matcher.group(2).equals("d") ? Duration.ofDays(amount)
                        : matcher.group(2).equals("h") ? Duration.ofHours(amount) : Duration.ofMinutes(amount));
                }
                return new JsonPrimitive(at.toString());
            }
        }
        return element;
    }
}
