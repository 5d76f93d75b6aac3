// Stands in for the app's own backend (the *.example API hosts named in ApiConstants and the Api
// classes), which can't be had here: a small local HTTP server on 127.0.0.1 and a free port, its
// state in memory, seeded from one data file (backend-data.json beside this file), answering in the
// envelope the app's callbacks parse: {code, message, error, data}, code 0 for success, error
// "account_token_error" for a missing or wrong token where one is needed. Test scope only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * The server and its route table. Routes are "METHOD /path/{param}" patterns; each handler gets
 * the parsed call and returns the envelope's data (or throws {@link ApiError}). Routes of a later
 * area go in their own class with a register(StandInBackend) method, called from
 * {@link #registerRoutes()}.
 *
 * <pre>
 *   StandInBackend backend = StandInBackend.start();
 *   System.setProperty("api.base", backend.baseUrl());
 *   ...
 *   backend.stop();
 * </pre>
 */
public final class StandInBackend {

    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Whether a route needs the "token" header. */
    public enum Auth {
        /** No token read. */
        NONE,
        /** A token is read when sent; a wrong one is an account_token_error. */
        OPTIONAL,
        /** A valid token must be sent. */
        REQUIRED
    }

    /** Handles one call; returns the envelope's data. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An answer with a non-zero code. */
    public static final class ApiError extends Exception {
        final int code;
        final String error;

        public ApiError(int code, String error, String message) {
            super(message);
            this.code = code;
            this.error = error;
        }

        public static ApiError tokenError() {
            return new ApiError(401, "account_token_error", "登录信息已失效，请重新登录");
        }

        public static ApiError badRequest(String message) {
            return new ApiError(400, "bad_request", message);
        }

        public static ApiError notFound(String message) {
            return new ApiError(404, "not_found", message);
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final Map<String, String> query;
        public final Map<String, String> pathParams;
        public final String body;
        /** The user of the token, or null. */
        public final JsonObject user;
        /** The token sent, or null. */
        public final String token;

        Call(Map<String, String> query, Map<String, String> pathParams, String body, JsonObject user, String token) {
            this.query = query;
            this.pathParams = pathParams;
            this.body = body;
            this.user = user;
            this.token = token;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject json() throws ApiError {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw ApiError.badRequest("请求格式错误");
            }
        }

        /** A query (or form) parameter, else a path parameter, else null. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : pathParams.get(name);
        }

        public JsonObject requireUser() throws ApiError {
            if (user == null) {
                throw ApiError.tokenError();
            }
            return user;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> received = new ArrayList<>();

    private StandInBackend(BackendState state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        registerRoutes();
    }

    /** Starts a backend on 127.0.0.1 and a free port, seeded from the data file. */
    public static StandInBackend start() throws IOException {
        StandInBackend backend = new StandInBackend(BackendState.load());
        backend.server.start();
        backend.state.setBaseUrl(backend.baseUrl());
        LOG.info("stand-in backend at " + backend.baseUrl());
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request served so far, as "METHOD /path?query" (the query as sent), oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    private void registerRoutes() {
        StaticRoutes.register(this);
        AppRoutes.register(this);
        UserRoutes.register(this);
        LoginRoutes.register(this);
        UpdateRoutes.register(this);
        IntegralRoutes.register(this);
        BusinessRoutes.register(this);
        ShareRoutes.register(this);
        NicknameRoutes.register(this);
        FeedRoutes.register(this);
        PublishRoutes.register(this);
        MineRoutes.register(this);
        NoticeRoutes.register(this);
        TeamRoutes.register(this);
        RelationRoutes.register(this);
        StatRoutes.register(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            synchronized (received) {
                received.add(method + " " + path + (raw == null ? "" : "?" + raw));
            }
            String[] segments = split(path);
            for (Route route : routes) {
                Map<String, String> params = route.match(method, segments);
                if (params == null) {
                    continue;
                }
                if (route.handler instanceof RawHandler) {
                    // a raw handler reads the request body itself (an uploaded image's bytes)
                    ((RawHandler) route.handler).serve(exchange, params);
                    return;
                }
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                String body = readBody(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    for (Map.Entry<String, String> e : parseForm(body).entrySet()) {
                        query.putIfAbsent(e.getKey(), e.getValue());
                    }
                }
                String token = exchange.getRequestHeaders().getFirst("token");
                answer(exchange, call(route, query, params, body, token));
                return;
            }
            LOG.warning("no route: " + method + " " + path);
            answer(exchange, envelope(404, "not_found", "接口不存在: " + method + " " + path, null), 404);
        } catch (RuntimeException e) {
            LOG.warning("stand-in backend failed: " + e);
            answer(exchange, envelope(500, "server_error", String.valueOf(e), null), 500);
        } finally {
            exchange.close();
        }
    }

    private JsonObject call(Route route, Map<String, String> query, Map<String, String> params, String body,
                            String token) {
        synchronized (state) {
            try {
                JsonObject user = null;
                if (route.auth != Auth.NONE) {
                    boolean sent = token != null && !token.isEmpty();
                    user = sent ? state.userOfToken(token) : null;
                    if ((sent && user == null) || (route.auth == Auth.REQUIRED && user == null)) {
                        throw ApiError.tokenError();
                    }
                }
                Object data = route.handler.handle(new Call(query, params, body, user, nonEmpty(token)));
                return envelope(0, null, "success", data);
            } catch (ApiError e) {
                return envelope(e.code, e.error, e.getMessage(), null);
            }
        }
    }

    private static String nonEmpty(String token) {
        return token == null || token.isEmpty() ? null : token;
    }

    static JsonObject envelope(int code, String error, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("error", error);
        o.add("data", data == null ? null : GSON.toJsonTree(data));
        return o;
    }

    private static void answer(HttpExchange exchange, JsonObject envelope) throws IOException {
        answer(exchange, envelope, 200);
    }

    private static void answer(HttpExchange exchange, JsonObject envelope, int status) throws IOException {
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A handler that writes the whole answer itself (files, images). */
    abstract static class RawHandler implements Handler {
        @Override
        public Object handle(Call call) {
            throw new UnsupportedOperationException();
        }

        abstract void serve(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** Answers a stored file's bytes, typed by its name. */
    static void sendFile(HttpExchange exchange, String name, byte[] bytes) throws IOException {
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** All of the stream's bytes (a request body, an uploaded file). */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
