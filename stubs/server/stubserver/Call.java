package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request as the handlers see it: the parameters from the query string and the body
 * (form-urlencoded, JSON object or multipart/form-data alike), the headers, the file parts, and the
 * uid its token names (0 on paths that need none).
 */
final class Call {

    /** A file part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final HttpExchange exchange;
    /** The raw body (empty for GET); also the file bytes of a non-multipart upload. */
    byte[] body = new byte[0];
    /** False when the body ended before its Content-Length (an interrupted upload). */
    boolean complete = true;
    long uid;

    private Call(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
    }

    static Call read(HttpExchange ex) {
        Call call = new Call(ex);
        call.parseForm(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            call.body = StubServer.readAll(in);
        } catch (IOException e) {
            call.complete = false;
        }
        String length = ex.getRequestHeaders().getFirst("Content-Length");
        if (length != null && Long.parseLong(length.trim()) != call.body.length) {
            call.complete = false;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            call.parseMultipart(type);
        } else if (type.contains("json") || (call.body.length > 0 && call.body[0] == '{')) {
            JsonObject json = Json.object(new String(call.body, StandardCharsets.UTF_8));
            if (json != null) {
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonElement v = e.getValue();
                    call.params.put(e.getKey(), v.isJsonNull() ? null
                            : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded") || type.isEmpty()) {
            call.parseForm(new String(call.body, StandardCharsets.UTF_8));
        }
        return call;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** The parameter, or "" when absent. */
    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter, or the fallback when absent or empty. */
    String str(String name, String fallback) {
        return has(name) ? params.get(name) : fallback;
    }

    /** The parameter as a number, or 0 when absent or not a number. */
    long num(String name) {
        return num(name, 0);
    }

    long num(String name, long fallback) {
        try {
            return has(name) ? (long) Double.parseDouble(params.get(name).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    int integer(String name) {
        return (int) num(name);
    }

    double decimal(String name) {
        try {
            return has(name) ? Double.parseDouble(params.get(name).trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A list parameter, sent comma-joined ("1,2") or as a JSON array ("[1,2]"). */
    List<Long> longs(String name) {
        List<Long> list = new ArrayList<>();
        for (String s : strings(name)) {
            try {
                list.add(Long.parseLong(s));
            } catch (NumberFormatException e) {
                // not an id: skipped
            }
        }
        return list;
    }

    List<String> strings(String name) {
        List<String> list = new ArrayList<>();
        String v = str(name).trim();
        if (v.startsWith("[") && v.endsWith("]")) {
            v = v.substring(1, v.length() - 1);
        }
        for (String s : Arrays.asList(v.split(","))) {
            s = s.trim();
            if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
                s = s.substring(1, s.length() - 1);
            }
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int end = next < 0 ? body.length : next - 2; // CRLF before the next delimiter
            if (end < start) {
                break;
            }
            readPart(Arrays.copyOfRange(body, start, end));
            if (next < 0) {
                // the body stopped inside this part
                complete = false;
            }
            pos = next;
        }
    }

    private void readPart(byte[] part) {
        int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (headEnd < 0) {
            return;
        }
        String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new Part(name, fileName, type, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String attr) {
        String key = " " + attr + "=\"";
        int i = line.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = line.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length();
        int end = line.indexOf('"', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
