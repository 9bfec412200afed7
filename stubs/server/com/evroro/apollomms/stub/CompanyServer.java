package com.evroro.apollomms.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the ApolloMMS company API, which can't be had. A small HTTP server on the loopback
 * address that answers the app's EndPoints from the data it holds (stubs/server/data.json: one array
 * of rows per table, plus "Settings") and stores what the app posts, so that a later download returns it.
 * Tests start it in-process on a free port; standalone:
 * {@code java -cp <classes>:<gson.jar> com.evroro.apollomms.stub.CompanyServer [port] [data.json]}.
 */
public class CompanyServer {

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String contentType;
        public final byte[] body;
        /** The Authorization header ("" without one). */
        public final String authorization;

        Call(String method, String path, Map<String, String> query, String contentType, byte[] body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
            this.authorization = authorization == null ? "" : authorization;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }

        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer other than 200 with a JSON body. */
    public static final class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Path dataFile;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Uploaded files by "folder/name". */
    public final Map<String, byte[]> files = new HashMap<>();
    private JsonObject data;

    public CompanyServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        UserRoutes.register(this);
        FileRoutes.register(this);
        AccountRoutes.register(this);
        SyncRoutes.register(this);
        OrderRoutes.register(this);
        CrmRoutes.register(this);
        StepRoutes.register(this);
        ReportRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        CompanyServer server = new CompanyServer(port, data).start();
        System.out.println("ApolloMMS stub server on " + server.url());
    }

    public CompanyServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets everything stored since the start: the data is read again from its file. */
    public synchronized void reset() throws IOException {
        files.clear();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers the handler of "METHOD path" (path without the leading slash and the query). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The rows of a table; a table the data doesn't have starts empty. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject settings() {
        return data.getAsJsonObject("Settings");
    }

    /** The first row of a table whose column equals the value (case-insensitive), or null. */
    public synchronized JsonObject find(String table, String column, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(column) && !row.get(column).isJsonNull() && row.get(column).getAsString().equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
            if (handler == null && path.startsWith("Files/")) {
                handler = call -> FileRoutes.file(this, call.path);
            }
            if (handler == null) {
                reply = new Reply(404, error("not_found", path));
            } else {
                Call call = new Call(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Authorization"));
                Object result;
                synchronized (this) {
                    result = handler.handle(call);
                }
                reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            }
        } catch (Exception e) {
            reply = new Reply(500, error("server_error", String.valueOf(e)));
        }
        byte[] body = (reply.body instanceof byte[]) ? (byte[]) reply.body
                : (reply.body instanceof String ? (String) reply.body : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body instanceof byte[]
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static JsonObject error(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    /** The usual answer of the company API: {"Success": "true"|"false", "results": ...}. */
    public JsonObject success(boolean success, Object results) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success ? "true" : "false");
        o.add("results", gson.toJsonTree(results));
        return o;
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
