/*
 * Stand-in for the app's servers (the hosts under .example in the code): one small HTTP server on
 * loopback that the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the code's
 * URLs stay as they are. Answers are computed from the data files in stubs/server/data and from
 * what the app posts during the run. Each group of paths is registered by its own class, which
 * reads its own data file; any path ending in an image extension gets a small generated PNG.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Each request goes through serve. It takes the host from an absolute proxy URI or else from the
 * Host header, and merges the query parameters with any form-encoded body parameters; the body
 * wins when both use a name. It then hands a Request to dispatch, which tries the "host/path"
 * route, then the path alone, then the image fallback, and otherwise answers 404. The handlers
 * registered in the constructor share the state map and the data files, which are parsed once,
 * cached and handed out as deep copies, so a handler's edits never reach the cache. A
 * RuntimeException from a handler becomes a 500 whose body is the exception's text. Only one
 * instance runs per JVM, held in running until stop clears it.
 */
public final class StandInServer {

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** The query as sent, before decoding (what a GET's signature covers); null without one. */
        public final String rawQuery;

        Request(String method, String host, String path, Map<String, String> params, String body, String rawQuery) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
            this.rawQuery = rawQuery;
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** One answer: status, content type and bytes. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(JsonElement value) {
            return new Response(200, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final int DEFAULT_PORT = 18089;

    private static StandInServer running;

    private final HttpServer server;
    private final File dataDir;
    /** Handlers by "host/path" first, then by "path" alone. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** What the app posted during this run, for later answers. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** The data files by name, as read on first use. */
    private final Map<String, JsonObject> dataFiles = new ConcurrentHashMap<>();

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        PhoneApi.register(this);
        PlayerApi.register(this);
        FirstGenApi.register(this);
        FirstGenUserApi.register(this);
        SecondGenApi.register(this);
        SecondGenVideoApi.register(this);
        SecondGenMineApi.register(this);
    }

    /** Starts the server once per JVM on the given port; a second call returns the running one. */
    public static synchronized StandInServer start(int port, File dataDir) throws IOException {
        if (running == null) {
            running = new StandInServer(port, dataDir);
            running.server.start();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The data file stubs/server/data/NAME.json: a copy of it as read on first use, the caller's to change. */
    public JsonObject data(String name) {
        return dataFiles.computeIfAbsent(name, this::read).deepCopy();
    }

    private JsonObject read(String name) {
        File file = new File(dataDir, name + ".json");
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entry of server.state under key, made by make on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> make) {
        return (T) state.computeIfAbsent(key, k -> make.get());
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers a handler for a path, or for "host/path" where two hosts share a path. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostOf(exchange.getRequestHeaders().getFirst("Host"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = parseQuery(uri.getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(body));
            }
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), params, body, uri.getRawQuery());
            Response response = dispatch(request);
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (RuntimeException e) {
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, b.length);
            exchange.getResponseBody().write(b);
        } finally {
            exchange.close();
        }
    }

    Response dispatch(Request request) throws IOException {
        Handler handler = routes.get(request.host + request.path);
        if (handler == null) {
            handler = routes.get(request.path);
        }
        if (handler != null) {
            return handler.handle(request);
        }
        String lower = request.path.toLowerCase();
        if (lower.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$")) {
            return new Response(200, "image/png", png(request.path, 64));
        }
        return Response.text(404, "no such path: " + request.host + request.path);
    }

    // ---- helpers for the handlers: data look-ups and paging

    /** The objects of d's array name; none when d has no such array. */
    static List<JsonObject> objects(JsonObject d, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has(name)) {
            for (JsonElement e : d.getAsJsonArray(name)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first object of d's array name whose field, as text, is value; null when there is none. */
    static JsonObject find(JsonObject d, String name, String field, String value) {
        for (JsonObject o : objects(d, name)) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** o's field as text; "" when o or the field is missing or null. */
    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Page page (from 1; less counts as 1) of size items: its part of all, empty past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), firstOf(page, size));
        return all.subList(from, Math.max(from, Math.min(all.size(), from + size)));
    }

    /** Whether items of all follow page page of size items. */
    static boolean hasNext(List<?> all, int page, int size) {
        return firstOf(page, size) + size < all.size();
    }

    private static int firstOf(int page, int size) {
        return Math.max(0, (page - 1) * size);
    }

    private static String hostOf(String header) {
        if (header == null) {
            return "";
        }
        int colon = header.indexOf(':');
        return colon < 0 ? header : header.substring(0, colon);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A square PNG of one colour, the colour computed from the path. */
    static byte[] png(String path, int size) throws IOException {
        int h = path.hashCode();
        byte r = (byte) (96 + (h & 0x7f)), g = (byte) (96 + ((h >> 8) & 0x7f)), b = (byte) (96 + ((h >> 16) & 0x7f));
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** Runs the server on its own: java standin.StandInServer [port] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }
}
