package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's backend servers (not the real backend): a plain HTTP server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 only. The app reaches it as its HTTP proxy (http.proxyHost /
 * http.proxyPort), so requests arrive with absolute URLs; the answer is picked by the URL's path
 * (or host:port + path) from the route table stubs/data/routes.txt, and computed by a generic
 * operation on in-memory records loaded from stubs/data/&lt;collection&gt;.json (see Route).
 * HTTPS: a second listener (tunnelPort(), for https.proxyHost / https.proxyPort) takes the proxy's
 * CONNECT host:port, answers 200, speaks TLS with a self-signed key made once a JVM by the JDK's keytool
 * (keystore(), password PASS; the client trusts it as javax.net.ssl.trustStore) and answers the one
 * request inside by the same routes (host:443 + path, or the path).
 */
public class Standin {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final File dataDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** collection name -> records; guarded by itself. */
    final Map<String, List<JsonObject>> collections = new TreeMap<>();
    /** Uploaded files (multipart file parts) by file name, served back at /upload/<name>. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer server;
    private ServerSocket tunnel;
    public static final String PASS = "standin";
    private static File keystore;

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
        final ServerSocket t = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final SSLSocketFactory tls = tls();
        tunnel = t;
        Thread accept = new Thread(() -> {
            while (!t.isClosed()) {
                try {
                    Socket c = t.accept();
                    new Thread(() -> tunnel(c, tls)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-tunnel");
        accept.setDaemon(true);
        accept.start();
        return server.getAddress().getPort();
    }

    /** The key file (PKCS12, password PASS), made on the first start in this JVM for localhost and every host that
     * routes.txt names with port 443. */
    public static synchronized File keystore() {
        return keystore;
    }

    private SSLSocketFactory tls() throws IOException {
        synchronized (Standin.class) {
            if (keystore == null) {
                StringBuilder san = new StringBuilder("dns:localhost,ip:127.0.0.1");
                for (String k : routes.keySet()) {
                    if (k.matches("[^/]+:443/.*")) {
                        san.append(",dns:").append(k, 0, k.indexOf(':'));
                    }
                }
                File f = File.createTempFile("standin", ".p12");
                f.delete();
                f.deleteOnExit();
                Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-noprompt", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "2", "-dname", "CN=standin", "-ext", "SAN=" + san, "-storetype", "PKCS12",
                        "-keystore", f.getPath(), "-storepass", PASS, "-keypass", PASS).inheritIO().start();
                try {
                    if (p.waitFor() != 0) {
                        throw new IOException("keytool failed");
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                keystore = f;
            }
        }
        try (InputStream in = Files.newInputStream(keystore.toPath())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASS.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** One proxy connection: CONNECT host:port, then TLS, then one HTTP request answered by the routes. */
    private void tunnel(Socket c, SSLSocketFactory tls) {
        try (Socket plain = c) {
            InputStream in = plain.getInputStream();
            String[] connect = line(in).split(" ");
            while (!line(in).isEmpty()) {
                // the proxy request's headers
            }
            if (!connect[0].equals("CONNECT") || connect.length < 2) {
                plain.getOutputStream().write("HTTP/1.1 405 Only CONNECT\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            plain.getOutputStream().flush();
            String host = connect[1].replaceAll(":.*", "");
            int port = connect[1].contains(":") ? Integer.parseInt(connect[1].replaceAll(".*:", "")) : 443;
            try (SSLSocket s = (SSLSocket) tls.createSocket(plain, host, port, false)) {
                s.setUseClientMode(false);
                InputStream sin = new BufferedInputStream(s.getInputStream());
                String[] req = line(sin).split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h = line(sin); !h.isEmpty(); h = line(sin)) {
                    int i = h.indexOf(':');
                    headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                new DataInputStream(sin).readFully(body);
                Object[] a = answer(req[0], host, port, URI.create(req[1]), headers.get("content-type"), body);
                byte[] b = (byte[]) a[2];
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + a[0] + " " + (a[0].equals(200) ? "OK" : "Error") + "\r\nContent-Type: " + a[1]
                        + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(b);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("standin: tunnel: " + e);
        }
    }

    /** One line of a request head, without its CR LF. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException e) {
                // already closed
            }
            tunnel = null;
        }
    }

    /** The HTTPS proxy port (CONNECT), or -1. */
    public synchronized int tunnelPort() {
        return tunnel == null ? -1 : tunnel.getLocalPort();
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

    /** The route of that key (path, or host:port + path): a route may hand a request on to it (via=). */
    Route route(String key) {
        return routes.get(key);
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
            Object[] a = answer(ex.getRequestMethod(), host, port == -1 ? 80 : port, uri,
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            send(ex, (Integer) a[0], (String) a[1], (byte[]) a[2]);
        } finally {
            ex.close();
        }
    }

    /** The answer to a request (plain or from the HTTPS tunnel): {code, content type, body}. */
    private Object[] answer(String method, String host, int port, URI uri, String type, byte[] body) throws IOException {
        try {
            String path = uri.getRawPath();
            Route route = routes.get(host + ":" + port + path);
            if (route == null) {
                route = routes.get(path);
            }
            byte[] upload = path.startsWith("/upload/") ? uploads.get(uri.getPath().substring(8)) : null;
            if (upload != null) {
                return new Object[] {200, contentType(path), upload};
            }
            if (route == null) {
                System.err.println("standin: no route for " + method + " " + uri);
                return new Object[] {404, "application/json;charset=utf-8",
                        ("{\"status\":1,\"msg\":\"no route: " + path + "\"}").getBytes(StandardCharsets.UTF_8)};
            }
            if (route.op.equals("file")) {
                File f = new File(dataDir, route.collection);
                if (!f.isFile()) {
                    return new Object[] {404, "text/plain", ("no file " + route.collection).getBytes(StandardCharsets.UTF_8)};
                }
                return new Object[] {200, contentType(f.getName()), Files.readAllBytes(f.toPath())};
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(uri.getRawQuery(), params);
            parseBody(type, body, params);
            JsonObject answer;
            synchronized (collections) {
                answer = route.run(this, params);
            }
            String json = GSON.toJson(answer);
            // jsonp=param: with a callback name in that param, the answer comes as name&&name(json)
            String cb = route.opts.containsKey("jsonp") ? params.get(route.opts.get("jsonp")) : null;
            if (cb != null && !cb.isEmpty()) {
                return new Object[] {200, "text/javascript;charset=utf-8",
                        (cb + "&&" + cb + "(" + json + ")").getBytes(StandardCharsets.UTF_8)};
            }
            return new Object[] {200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8)};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Object[] {500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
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

    /** Form, multipart (a file part gives its file name as the value; the file is kept in uploads) and JSON object bodies. */
    private void parseBody(String type, byte[] body, Map<String, String> params) {
        if (body.length == 0) {
            return;
        }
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

    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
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
                if (name != null && filename != null) {
                    uploads.put(utf8(filename), content.getBytes(StandardCharsets.ISO_8859_1));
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
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + "; HTTPS: -Dhttps.proxyHost=127.0.0.1"
                + " -Dhttps.proxyPort=" + s.tunnelPort() + " -Djavax.net.ssl.trustStore=" + keystore()
                + " -Djavax.net.ssl.trustStorePassword=" + PASS + ")");
    }
}
