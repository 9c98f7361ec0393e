// Stand-in for the app's backend (the /api/v4 server behind the *.example hosts): one parsed request.
// The app sends its fields as JSON bodies (often labelled x-www-form-urlencoded), as forms, as multipart
// or in the query string, so the body is sniffed and every field is also looked up in the query.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Request {

    /** One multipart file part. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    /** Path without the query, as sent (still percent-encoded). */
    final String path;
    /** Path segments after /api/v4, decoded. Empty for /api/v4 itself. */
    final List<String> seg = new ArrayList<>();
    final boolean api;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> body = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final String authorization;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String raw = ex.getRequestURI().getRawPath();
        path = raw == null ? "/" : raw;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, query);
        authorization = ex.getRequestHeaders().getFirst("Authorization");

        String p = path;
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        api = p.equals("/api/v4") || p.startsWith("/api/v4/");
        if (api) {
            for (String s : p.substring("/api/v4".length()).split("/")) {
                if (!s.isEmpty()) seg.add(decode(s));
            }
        }

        byte[] bytes = Store.readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        readBody(bytes, contentType == null ? "" : contentType);
    }

    private void readBody(byte[] bytes, String contentType) {
        if (bytes.length == 0) return;
        String ct = contentType.toLowerCase(Locale.ROOT);
        if (ct.contains("multipart/")) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                String t = piece.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = t.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(bytes, boundary);
                return;
            }
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonElement el = JsonParser.parseString(text);
                if (el.isJsonObject()) {
                    JsonObject o = el.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        JsonElement v = e.getValue();
                        if (v == null || v.isJsonNull()) continue;
                        body.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    return;
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: fall through to form
            }
        }
        if (text.contains("=")) {
            Map<String, List<String>> form = new LinkedHashMap<>();
            parseForm(text, form);
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                body.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
            }
        }
    }

    private void parseMultipart(byte[] data, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            // skip the CRLF after the delimiter
            if (start + 1 < data.length && data[start] == '\r' && data[start + 1] == '\n') start += 2;
            int next = indexOf(data, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                pos = next;
                continue;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next;
            if (contentEnd - 2 >= contentStart && data[contentEnd - 2] == '\r' && data[contentEnd - 1] == '\n') contentEnd -= 2;
            byte[] content = Arrays.copyOfRange(data, contentStart, contentEnd);
            String name = null, fileName = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) files.put(name, new Part(fileName, type, content));
                else body.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String v = t.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static void parseForm(String text, Map<String, List<String>> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = into.get(k);
            if (list == null) {
                list = new ArrayList<>();
                into.put(k, list);
            }
            list.add(v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    // ---- field access ----

    /** First non-empty value among the names: body first, then the query (last value). */
    String field(String... names) {
        for (String n : names) {
            String v = body.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        for (String n : names) {
            List<String> l = query.get(n);
            if (l != null) {
                for (int i = l.size() - 1; i >= 0; i--) {
                    if (!l.get(i).isEmpty()) return l.get(i);
                }
            }
        }
        return null;
    }

    /** Every query value of a name (the app may repeat one, e.g. distance). */
    List<String> all(String name) {
        List<String> out = new ArrayList<>();
        List<String> l = query.get(name);
        if (l != null) out.addAll(l);
        String b = body.get(name);
        if (b != null) out.add(b);
        return out;
    }

    int intField(String... names) {
        return (int) Math.round(doubleField(names, 0));
    }

    double doubleField(String[] names, double fallback) {
        String v = field(names);
        if (v == null) return fallback;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Double optDouble(String... names) {
        String v = field(names);
        if (v == null) return null;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Path segment i as an int, or 0. */
    int segInt(int i) {
        if (i >= seg.size()) return 0;
        try {
            return (int) Math.round(Double.parseDouble(seg.get(i).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
