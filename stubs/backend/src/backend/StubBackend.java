/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on a loopback port
 * that answers the app's requests with the {state, msg, data} JSON its beans read, computed from
 * an in-memory Store seeded from the files of stubs/backend/data/. The app reaches it unchanged
 * through the JVM's http.proxyHost/http.proxyPort, so requests to every host the code names arrive
 * here with their absolute URL; the path after "api.php/" (less the "/access/..." key) picks the
 * endpoint.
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
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Executors;

public class StubBackend {
    /** One endpoint: request parameters in, the response envelope out. */
    public interface Endpoint {
        JsonObject handle(Map<String, String> params);
    }

    /** An endpoint that answers a page or a file: the request's path and parameters in. */
    public interface Resource {
        Object[] handle(String path, Map<String, String> params);
    }

    private static StubBackend running;

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Resource> resources = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public StubBackend() {
        LoginEndpoints.register(this);
        GoodsEndpoints.register(this);
        HomeEndpoints.register(this);
        AccountEndpoints.register(this);
        AddressEndpoints.register(this);
        CartEndpoints.register(this);
        OrderEndpoints.register(this);
        PointsEndpoints.register(this);
        ShopEndpoints.register(this);
        FindEndpoints.register(this);
        serve("h5/", StubBackend::page);
    }

    /**
     * Starts the backend once per class loader, points the JVM's HTTP proxy at it, and sets its
     * data back to the data file's. The proxy is pointed at it on every call, because a test of
     * another Robolectric sandbox (another class loader) points it at that sandbox's backend.
     */
    public static synchronized StubBackend startForApp() throws IOException {
        if (running == null) {
            running = new StubBackend();
            running.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        running.store.reset();
        return running;
    }

    /** Registers endpoint for path (null takes it away: the path then answers 404) and returns the one it replaces. */
    public Endpoint on(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    /**
     * Registers a page or file for the paths that start with path (the longest such prefix wins);
     * its handler answers {content type, bytes}.
     */
    public void serve(String path, Resource resource) {
        resources.put(path, resource);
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
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String prefix = null;
        for (String key : resources.keySet()) {
            if (endpointOf(uri).startsWith(key) && (prefix == null || key.length() > prefix.length())) {
                prefix = key;
            }
        }
        Resource resource = prefix == null ? null : resources.get(prefix);
        if (resource != null) {
            Object[] answer;
            synchronized (store) {
                answer = resource.handle(uri.getPath(), params);
            }
            send(exchange, 200, (String) answer[0], (byte[]) answer[1]);
            return;
        }
        Endpoint endpoint = endpoints.get(endpointOf(uri));
        JsonObject response;
        int status = 200;
        if (endpoint == null && Images.isImage(uri.getPath())) {
            Object[] image;
            synchronized (store) {
                image = Images.served(store, uri.getPath());
            }
            send(exchange, 200, (String) image[0], (byte[]) image[1]);
            return;
        } else if (endpoint == null) {
            status = 404;
            response = envelope(0, "no such endpoint: " + endpointOf(uri), null);
        } else {
            synchronized (store) {
                response = endpoint.handle(params);
            }
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every h5 page that the data and the endpoints hand out (adverts, messages, find posts, goods
     * text and share, invites, customer service, categories, coupons): a plain page whose script
     * hands its share data to the app through the "share" interface that BaseWebActivity adds, with
     * two pictures of the image host (the second is the page's poster picture); an invite page's
     * button hands its poster to the app's invite sheet.
     */
    static Object[] page(String path, Map<String, String> params) {
        String images = "http://img.shop-backend.example/page" + path.replace(".html", "");
        String html = "<html><head><meta charset=\"utf-8\"><title>冒险国度</title></head><body><h3>冒险国度</h3><p>" + path
                + "</p><img src=\"" + images + "/1.png\"><img src=\"" + images + "/poster.png\">"
                + (path.startsWith("/h5/invite/") ? "<button onclick=\"share.inviteVIPAppMessage(document.title, location.href, '"
                + images + "/poster.png')\">立即邀请</button>" : "")
                + "<script>if (window.share) share.onMenuShareAppMessageAndroid(document.title, '冒险国度好物分享',"
                + " location.href, '" + images + "/share.png');</script></body></html>";
        return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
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

    /**
     * Text parts become parameters; a file part is stored among the uploaded files and its
     * parameter is the URL the backend serves it under.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String path = "/uploads/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                synchronized (store) {
                    store.files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                }
                into.put(name.group(1), "http://img.shop-backend.example" + path);
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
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
