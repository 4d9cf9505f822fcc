/*
 * Stand-in server plumbing (test class path only): request parsing (path, query, form, JSON,
 * multipart), a small path router and the JSON helpers the stand-ins for api.app.example,
 * api.shop.example and api.server.example share. Replaces the real back ends' HTTP layer.
 */
package com.vellanor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** An answer other than 200 (401 for a missing token, 404 for an unknown path). */
    static final class Status extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Status(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer (static pages, images, apk). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One parsed request. */
    static final class Req {
        final String method;
        final String host;
        final List<String> segs;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            String raw = ex.getRequestURI().getRawPath();
            while (raw.startsWith("/")) raw = raw.substring(1);
            if (raw.endsWith("/")) raw = raw.substring(0, raw.length() - 1);
            segs = new ArrayList<>();
            for (String s : raw.split("/", -1)) segs.add(dec(s).trim());
            parseParams(ex.getRequestURI().getRawQuery(), query);
            byte[] b = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(header("Content-Encoding")) && b.length > 0) {
                b = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(b)));
            }
            body = b;
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(text(), form);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON; JsonNull when empty or not JSON. */
        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e == null ? JsonNull.INSTANCE : e;
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        JsonObject jsonObj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonArray jsonArr() {
            JsonElement e = json();
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        String var(String name) {
            return vars.get(name);
        }

        int ivar(String name) {
            return toInt(vars.get(name), 0);
        }

        String q(String name) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            return v;
        }

        int qi(String name, int def) {
            return toInt(q(name), def);
        }

        private void parseMultipart(String type) {
            int i = type.indexOf("boundary=");
            if (i < 0) return;
            String boundary = type.substring(i + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                if (name != null) {
                    String lower = head.toLowerCase();
                    boolean typed = lower.contains("content-type:") && !lower.contains("content-type: text");
                    if (attr(head, "filename") != null || typed) {
                        files.put(name, content);
                    } else {
                        form.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
    }

    static int toInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double toDouble(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i);
            String v = i < 0 ? "" : p.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** A handler for one route. */
    interface Handler {
        Object handle(Req r);
    }

    /** Routes "METHOD a/b/{x}" patterns; "*" as the last segment matches the rest of the path. */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void on(String spec, Handler h) {
            int sp = spec.indexOf(' ');
            String path = spec.substring(sp + 1);
            while (path.startsWith("/")) path = path.substring(1);
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            routes.add(new Object[]{spec.substring(0, sp), path.split("/", -1), h});
        }

        Object dispatch(Req r) {
            for (Object[] route : routes) {
                if (!route[0].equals(r.method) && !"ANY".equals(route[0])) continue;
                String[] p = (String[]) route[1];
                boolean rest = p[p.length - 1].equals("*");
                if (rest ? r.segs.size() < p.length - 1 : r.segs.size() != p.length) continue;
                Map<String, String> vars = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < p.length && ok; i++) {
                    if (rest && i == p.length - 1) break;
                    String s = r.segs.get(i);
                    if (p[i].startsWith("{")) vars.put(p[i].substring(1, p[i].length() - 1), s);
                    else ok = p[i].equalsIgnoreCase(s);
                }
                if (!ok) continue;
                r.vars.putAll(vars);
                return ((Handler) route[2]).handle(r);
            }
            throw new Status(404, "no route for " + r.method + " /" + String.join("/", r.segs));
        }
    }

    // ---- JSON helpers ----

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** SupperResult envelope: {statusCode, msg, success}. */
    static JsonObject result(int code, String msg) {
        return obj("statusCode", code, "msg", msg, "success", code == 0);
    }

    static JsonObject ok() {
        return result(0, "操作成功");
    }

    /** BaseResult envelope with data. */
    static JsonObject ok(Object data) {
        JsonObject o = ok();
        o.add("data", tree(data));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        return result(code, msg);
    }

    /**
     * GetResult page: {data:[...], hasNext, count, total, totalSize, totalpage, currPage, limit}
     * (plus the envelope) for one page of items; pages count from 1.
     */
    static JsonObject page(List<? extends JsonElement> all, int page, int limit) {
        if (page < 1) page = 1;
        if (limit < 1) limit = 20;
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        JsonObject o = ok(arr(all.subList(from, to)));
        int pages = (all.size() + limit - 1) / limit;
        o.addProperty("hasNext", to < all.size());
        o.addProperty("count", to - from);
        o.addProperty("total", all.size());
        o.addProperty("totalSize", all.size());
        o.addProperty("totalpage", pages);
        o.addProperty("currPage", page);
        o.addProperty("limit", limit);
        return o;
    }

    static JsonObject page(List<? extends JsonElement> all, Req r, int defLimit) {
        int limit = r.qi("limit", r.qi("Limit", defLimit));
        return page(all, r.qi("page", 1), limit);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return (int) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return toInt(e.getAsString(), 0);
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject child(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** Money as the app shows it: two decimals. */
    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v + 1e-9);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now(long offsetMillis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + offsetMillis));
    }

    /** A small solid PNG whose colour follows the path, for the image URLs the seed names. */
    static Raw png(String key) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | key.hashCode() & 0x7f7f7f;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Status(500, e.getMessage());
        }
        return new Raw("image/png", out.toByteArray());
    }

    static String now() {
        return now(0);
    }
}
