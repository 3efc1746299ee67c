/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on a loopback port
 * that answers the app's requests with the {state, msg, data} JSON its beans read, computed from
 * an in-memory Store seeded from stubs/backend/data.json. The app reaches it unchanged through the
 * JVM's http.proxyHost/http.proxyPort, so requests to every host the code names arrive here with
 * their absolute URL; the path after "api.php/" (less the "/access/..." key) picks the endpoint.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubBackend {
    /** One endpoint: request parameters in, the response envelope out. */
    public interface Endpoint {
        JsonObject handle(Map<String, String> params);
    }

    private static StubBackend running;

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StubBackend() {
        LoginEndpoints.register(this);
    }

    /**
     * Starts the backend once per class loader, points the JVM's HTTP proxy at it, and sets its
     * data back to the data file's.
     */
    public static synchronized StubBackend startForApp() throws IOException {
        if (running == null) {
            running = new StubBackend();
            running.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.port()));
        }
        running.store.reset();
        return running;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://host/api.php/loginauto/code/access/A20180418" gives "loginauto/code". */
    static String endpointOf(URI uri) {
        String path = uri.getPath();
        int api = path.indexOf("api.php/");
        if (api >= 0) {
            path = path.substring(api + "api.php/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int access = path.indexOf("/access/");
        return access >= 0 ? path.substring(0, access) : path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Endpoint endpoint = endpoints.get(endpointOf(uri));
        JsonObject body;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = envelope(0, "no such endpoint: " + endpointOf(uri), null);
        } else {
            synchronized (store) {
                body = endpoint.handle(params);
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject envelope(int state, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("state", state);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", new Gson().toJsonTree(data));
        }
        return json;
    }

    public static JsonObject ok(Object data) {
        return envelope(1, "成功", data);
    }

    public static JsonObject fail(String msg) {
        return envelope(0, msg, null);
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
