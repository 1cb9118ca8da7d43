package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import java.util.TreeMap;

/**
 * Stand-in for the app's backend servers (not the real backend): a plain HTTP server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 only. The app reaches it as its HTTP proxy (http.proxyHost /
 * http.proxyPort), so requests arrive with absolute URLs; the answer is picked by the URL's path
 * (or host:port + path) from the route table stubs/data/routes.txt, and computed by a generic
 * operation on in-memory records loaded from stubs/data/&lt;collection&gt;.json (see Route).
 */
public class Standin {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final File dataDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** collection name -> records; guarded by itself. */
    final Map<String, List<JsonObject>> collections = new TreeMap<>();
    private HttpServer server;

    /** Data from the directory named by the system property standin.data, default stubs/data. */
    public Standin() {
        this(new File(System.getProperty("standin.data", "stubs/data")));
    }

    public Standin(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port; returns it. */
    public int start() throws IOException {
        return start(0);
    }

    /** Loads routes and records, starts listening on 127.0.0.1:port (0: a free one); returns the port. */
    public synchronized int start(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** A copy of the records of a collection as they are now (for tests). */
    public List<JsonObject> records(String collection) {
        synchronized (collections) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : collections.getOrDefault(collection, new ArrayList<>())) {
                out.add(r.deepCopy());
            }
            return out;
        }
    }

    File dataDir() {
        return dataDir;
    }

    private void load() throws IOException {
        routes.clear();
        int n = 0;
        for (String line : Files.readAllLines(new File(dataDir, "routes.txt").toPath(), StandardCharsets.UTF_8)) {
            n++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Route r = Route.parse(line, n);
            if (routes.put(r.key, r) != null) {
                throw new IllegalArgumentException("routes.txt:" + n + ": route given twice: " + r.key);
            }
        }
        synchronized (collections) {
            collections.clear();
            File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
            if (files != null) {
                for (File f : files) {
                    String name = f.getName().substring(0, f.getName().length() - 5);
                    JsonArray arr = JsonParser.parseString(
                            new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement e : arr) {
                        list.add(e.getAsJsonObject());
                    }
                    collections.put(name, list);
                }
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            int port = uri.getPort();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceAll(":.*", "");
                port = h != null && h.contains(":") ? Integer.parseInt(h.replaceAll(".*:", "")) : -1;
            }
            String path = uri.getRawPath();
            Route route = routes.get(host + ":" + (port == -1 ? 80 : port) + path);
            if (route == null) {
                route = routes.get(path);
            }
            if (route == null) {
                System.err.println("standin: no route for " + ex.getRequestMethod() + " " + uri);
                send(ex, 404, "application/json;charset=utf-8",
                        ("{\"status\":1,\"msg\":\"no route: " + path + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route.op.equals("file")) {
                File f = new File(dataDir, route.collection);
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", ("no file " + route.collection).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(uri.getRawQuery(), params);
            parseBody(ex, params);
            JsonObject answer;
            synchronized (collections) {
                answer = route.run(this, params);
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html;charset=utf-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".json")) return "application/json;charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain;charset=utf-8";
        return "application/octet-stream";
    }

    private static void parseQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Form, multipart (a file part gives its file name as the value) and JSON object bodies. */
    private static void parseBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(body, boundary, params);
        } else if (lower.contains("json") || (lower.isEmpty() && body[0] == '{')) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (!v.isJsonNull()) {
                        params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        // ISO-8859-1 keeps one char per byte, so the offsets hold for the raw bytes too.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) {
                break;
            }
            int next = s.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = s.substring(start, next);
            int sep = part.indexOf("\r\n\r\n");
            if (sep >= 0) {
                String headers = part.substring(0, sep);
                String content = part.substring(sep + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                if (name != null) {
                    params.put(utf8(name), filename != null ? utf8(filename)
                            : utf8(content));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in by itself: args [port] (default a free one); data from -Dstandin.data or stubs/data. */
    public static void main(String[] args) throws IOException {
        Standin s = new Standin();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("standin listening on 127.0.0.1:" + port
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }
}
