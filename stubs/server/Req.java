package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: its decoded path segments and query, its body, and the ways
 * to answer it (JSON, text, bytes, or a multipart stream of parts with the headers the app's
 * multipart parser reads: Content-Type, Content-Length and the time headers).
 */
final class Req {
    static final String BOUNDARY = "ngpboundary";

    /** Ends a request with an HTTP status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final HttpExchange ex;
    final String method;
    final List<String> seg = new ArrayList<>();
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    private final World world;
    boolean sent;

    Req(HttpExchange ex, World world) throws IOException {
        this.ex = ex;
        this.world = world;
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        for (String p : uri.getRawPath().split("/")) if (!p.isEmpty()) seg.add(decode(p));
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        body = ex.getRequestBody().readAllBytes();
    }

    /** Percent-decoding that keeps '+' (the Intellect times carry "+00:00" unescaped). */
    private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    static Fail fail(int code, String message) { return new Fail(code, message); }

    String s(int i) { return i >= 0 && i < seg.size() ? seg.get(i) : ""; }

    int n() { return seg.size(); }

    /** Segments from..to-1 joined by '/', for ids that hold slashes (video sources). */
    String join(int from, int to) { return String.join("/", seg.subList(Math.min(from, n()), Math.max(Math.min(from, n()), to))); }

    String q(String key) { return query.get(key); }

    String q(String key, String absent) {
        String v = query.get(key);
        return v == null || v.isEmpty() ? absent : v;
    }

    int qi(String key, int absent) {
        try {
            return (int) Double.parseDouble(q(key, String.valueOf(absent)));
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    double qd(String key, double absent) {
        try {
            return Double.parseDouble(q(key, String.valueOf(absent)));
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    String header(String key) { return ex.getRequestHeaders().getFirst(key); }

    /** Login and password of a Basic Authorization header, or null. */
    String[] basic() {
        String h = header("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String pair = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int i = pair.indexOf(':');
        return i < 0 ? new String[]{pair, ""} : new String[]{pair.substring(0, i), pair.substring(i + 1)};
    }

    String user() {
        String[] b = basic();
        return b != null ? b[0] : q("login", q("authToken") != null ? "cloud" : "anonymous");
    }

    JsonElement json() {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw fail(400, "body is not JSON");
        }
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        if (!e.isJsonObject()) throw fail(400, "body is not a JSON object");
        return e.getAsJsonObject();
    }

    /** This server's own address as the client reached it, for Location headers. */
    String base() { return "http://" + header("Host") + "/"; }

    Req header(String key, String value) {
        ex.getResponseHeaders().add(key, value);
        return this;
    }

    void send(int code, String type, byte[] bytes) throws IOException {
        sent = true;
        if (type != null) header("Content-Type", type);
        boolean none = bytes.length == 0 || method.equals("HEAD");
        ex.sendResponseHeaders(code, none ? -1 : bytes.length);
        if (!none) ex.getResponseBody().write(bytes);
        world.bytesOut.addAndGet(bytes.length);
    }

    void text(int code, String text) throws IOException { send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)); }

    void json(Object value) throws IOException { json(200, value); }

    void json(int code, Object value) throws IOException {
        send(code, "application/json; charset=utf-8", World.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    void ok() throws IOException { send(200, null, new byte[0]); }

    void image(String type, byte[] bytes, String... headers) throws IOException {
        for (int i = 0; i + 1 < headers.length; i += 2) header(headers[i], headers[i + 1]);
        send(200, type, bytes);
    }

    /** Starts an open-ended (chunked) answer. */
    OutputStream stream(String type) throws IOException {
        sent = true;
        header("Content-Type", type);
        ex.sendResponseHeaders(200, 0);
        return ex.getResponseBody();
    }

    /** Starts a multipart stream; the boundary comes last in Content-Type, as the app's parser reads it. */
    OutputStream multipart() throws IOException { return stream("multipart/x-mixed-replace; boundary=" + BOUNDARY); }

    void part(OutputStream out, String type, byte[] bytes, String... headers) throws IOException {
        StringBuilder h = new StringBuilder("--").append(BOUNDARY).append("\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(bytes.length).append("\r\n");
        for (int i = 0; i + 1 < headers.length; i += 2) h.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        world.bytesOut.addAndGet(bytes.length);
    }

    /** Page of a list by offset and limit. */
    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(0, offset), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(0, limit)));
    }
}
