/*
 * Stand-in for the app's backend server, which is not rebuilt here. An HTTP server on 127.0.0.1
 * that answers GET and POST on any path with the JSON reply kept for that path in a data folder
 * (file name: the path without its outer slashes, "/" replaced by ".", plus ".json"; e.g.
 * /account/appupdate -> account.appupdate.json), and 404 with {"code":404,...} where none is kept.
 * It records each request (method, path, parameters from the query and the form body) so a run can
 * read what the app sent. It also takes the OSS SDK's PUT of an object (/<bucket>/<key>, the bucket
 * addressed by path): records it (method, path, size), keeps its bytes for that path (uploaded(path);
 * a GET of that path answers them) and answers 200 with an ETag. It checks and computes nothing else.
 *
 * Start: java -cp target/classes backend.BackendStandIn [port, default 8080] [data folder]
 * then run the app with -Dsavemoney.base.url=http://127.0.0.1:<port> (see httpRequest.API).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendStandIn {
    // Data folder; default stubs/backend/data under the working directory
    public static final String DATA_PROPERTY = "savemoney.backend.data";
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";

    /**
     * One request as it arrived.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        // Bytes of the body
        public final int size;

        Request(String method, String path, Map<String, String> params, int size) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.size = size;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + " " + size;
        }
    }

    private static HttpServer server;
    private static File dataDir;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private BackendStandIn() {
    }

    // Serves the folder named by savemoney.backend.data, else stubs/backend/data
    public static synchronized String start(int port) throws IOException {
        return start(port, new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_DIR)));
    }

    /**
     * Starts serving data on 127.0.0.1:port (0: any free port); returns the base url. Already
     * running: stopped first. The record of requests starts empty.
     */
    public static synchronized String start(int port, File data) throws IOException {
        stop();
        dataDir = data;
        requests.clear();
        uploads.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendStandIn::handle);
        server.start();
        return url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // e.g. http://127.0.0.1:8080
    public static synchronized String url() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // The requests so far, oldest first
    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // The bytes last PUT at path (e.g. /example-bucket/user/u1/1.jpg), or null
    public static byte[] uploaded(String path) {
        return uploads.get(path);
    }

    public static void clearRequests() {
        requests.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            if ("PUT".equals(method)) {
                requests.add(new Request(method, path, params, body.length));
                uploads.put(path, body);
                // The ETag is the hex of Arrays.hashCode over the body. OSS, by contrast, answers
                // a simple PUT with the MD5 of the object's content.
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                reply(exchange, 200, new byte[0]);
                return;
            }
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new Request(method, path, params, body.length));

            if (!"GET".equals(method) && !"POST".equals(method)) {
                reply(exchange, 405, "{\"code\":405,\"msg\":\"Method Not Allowed\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = replyFile(path);
            if (file != null && file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()));
            } else if (uploads.containsKey(path)) {
                reply(exchange, 200, uploads.get(path));
            } else {
                reply(exchange, 404, "{\"code\":404,\"msg\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    // account.appupdate.json for /account/appupdate; null for "/"
    private static File replyFile(String path) {
        String name = path;
        while (name.startsWith("/")) name = name.substring(1);
        while (name.endsWith("/")) name = name.substring(0, name.length() - 1);
        if (name.isEmpty()) return null;
        return new File(dataDir, name.replace('/', '.') + ".json");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // a=1&b=x%20y into params
    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend stand-in at " + url + " serving " + dataDir.getAbsolutePath());
    }
}
