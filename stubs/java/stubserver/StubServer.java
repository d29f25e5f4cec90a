// Stand-in server for the project's backends (conventions: one small local HTTP server for the app's
// backend and the SDK's receiver). It listens on a free loopback port, answers each route from what
// it is sent and from its data files, and keeps every request it receives so a test can read it.
// Routes are added per backend (SdkRoutes for the SDK); the app's backend routes can be added the
// same way.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * handle records every request before routing, so failed and unrouted calls are kept too. A fail
 * entry overrides the route with its status, an unknown path gets 404, and a route's exception
 * becomes a 500 naming the exception's class. Gzip bodies are unzipped before they are stored.
 * start binds a free loopback port, so url() works only between start and stop. Routes and
 * failures may change while requests run, since both maps are concurrent, and received() returns
 * copies.
 */
public class StubServer {

    /** One request as received: method, path, query, headers and body (gunzipped when it was gzip). */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** Answers one request; returns the response body (JSON text). */
    public interface Route {
        String answer(Received request, StubServer server) throws Exception;
    }

    private final Path dataDir;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private HttpServer server;

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public StubServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    /** Makes a route answer with this HTTP error status (keeping what it receives) until recover(path). */
    public StubServer fail(String path, int status) {
        failures.put(path, status);
        return this;
    }

    public StubServer recover(String path) {
        failures.remove(path);
        return this;
    }

    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL, ending in "/", e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests received on a path, oldest first. */
    public List<Received> received(String path) {
        List<Received> matching = new ArrayList<>();
        for (Received request : received) {
            if (request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /** A data file's text (under the server's data folder). */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            if (encoding != null && encoding.contains("gzip")) {
                raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            }
            Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    new String(raw, StandardCharsets.UTF_8));
            received.add(request);
            Route route = routes.get(request.path);
            Integer failure = failures.get(request.path);
            int status = failure != null ? failure : route == null ? 404 : 200;
            String body = failure != null ? "{\"error\":\"failing on purpose\"}"
                    : route == null ? "{\"error\":\"no route " + request.path + "\"}" : route.answer(request, this);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            byte[] bytes = ("{\"error\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
