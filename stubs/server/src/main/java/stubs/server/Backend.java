// Stand-in for the app's HTTP backend (the real one can't be had here): a plain JDK HttpServer on the
// loopback address, data in memory, seeded from stubs/server/data.json. It answers the endpoints that
// the app's Retrofit interfaces name, through the route table in Routes.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: request decoding, the envelope, and start/stop. The operations live in Store. */
public final class Backend {

    private static HttpServer server;
    private static ExecutorService executor;
    private static int lastPort;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Backend() {
    }

    /**
     * Starts the server on the loopback address and returns the port it listens on. Port 0 is the port of the
     * previous start while it is free (the app's process-wide presenters keep the proxy their client was made
     * with, across the tests of one JVM), else a free port.
     */
    public static synchronized int start(int port) throws IOException {
        return start(port, findDataFile());
    }

    public static synchronized int start(int port, File dataFile) throws IOException {
        stop();
        JsonObject seed;
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        Store store = new Store(seed);
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? lastPort : port), 0);
        } catch (IOException e) {
            if (port != 0 || lastPort == 0) throw e;
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        lastPort = s.getAddress().getPort();
        s.createContext("/", ex -> handle(store, ex));
        // One thread: requests are served one after another, so the in-memory data needs no locks.
        executor = Executors.newSingleThreadExecutor();
        s.setExecutor(executor);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    /** java -cp ... stubs.server.Backend [port] [data.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int bound = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + bound);
    }

    /** data.json from -Dbackend.data, else stubs/server/data.json in the working directory or a parent. */
    static File findDataFile() throws IOException {
        String p = System.getProperty("backend.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/server/data.json not found; set -Dbackend.data");
    }

    private static void handle(Store store, HttpExchange ex) throws IOException {
        try {
            // A proxy-form request ("POST http://host/a/b?x=1") and an origin-form one ("POST /a/b?x=1")
            // both give the path and query here.
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring(7));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            decodeForm(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                decodeMultipart(body, type, params, files);
            } else if (type != null && type.startsWith("application/json") && body.length > 0) {
                decodeJson(new String(body, StandardCharsets.UTF_8), params);
            } else if (body.length > 0) {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
            Routes.Route route = Routes.find(URLDecoder.decode(path, "UTF-8"));
            JsonObject reply = route == null
                    ? Store.error("ERROR", "no such endpoint: " + path)
                    : store.run(route, params, files, base);
            send(ex, route == null ? 404 : 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            JsonObject reply = Store.error("ERROR", "server error: " + e);
            send(ex, 500, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void decodeForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** A JSON object body: each member becomes a param; an array of plain values becomes a comma list. */
    static void decodeJson(String s, Map<String, String> into) {
        com.google.gson.JsonElement root = JsonParser.parseString(s);
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, com.google.gson.JsonElement> e : root.getAsJsonObject().entrySet()) {
            com.google.gson.JsonElement v = e.getValue();
            if (v.isJsonArray()) {
                StringBuilder b = new StringBuilder();
                for (com.google.gson.JsonElement x : v.getAsJsonArray()) {
                    if (b.length() > 0) b.append(',');
                    b.append(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                }
                into.put(e.getKey(), b.toString());
            } else if (!v.isJsonNull()) {
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    /** multipart/form-data: text parts become params, file parts go to files under their part name. */
    private static void decodeMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0];
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) marks.add(i);
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delim.length + 2; // past CRLF
            int end = marks.get(m + 1) - 2;             // before CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) continue;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            if (name == null) continue;
            if (filename != null) {
                files.put(name, content);
                params.put(name, filename);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }


    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }
}
