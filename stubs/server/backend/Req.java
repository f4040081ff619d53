// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: query-string, url-encoded form and multipart parameters (file parts are stored at once). */
public final class Req {
    public final Backend backend;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    Req(Backend backend, HttpExchange ex, byte[] body) {
        this.backend = backend;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (!m.find()) throw new IllegalArgumentException("multipart body without boundary");
            parseMultipart(body, m.group(1).trim());
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The value, or "" when missing, empty or the text "null". */
    public String get(String name) {
        String v = params.get(name);
        return v == null || v.equals("null") ? "" : v;
    }

    public boolean has(String name) {
        return !get(name).isEmpty();
    }

    public int getInt(String name, int dflt) {
        String v = get(name).trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return dflt;
            }
        }
    }

    public double getDouble(String name, double dflt) {
        try {
            return Double.parseDouble(get(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The user named by the form field "token", or null. */
    public User user() {
        return backend.store.byToken(get("token"));
    }

    /** File parts by form field name, already stored and served under /files/. */
    public Map<String, StoredFile> files() {
        return Collections.unmodifiableMap(files);
    }

    /** All text parameters as received (for logging). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.ISO_8859_1);

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int headStart = indexOf(body, CRLF, pos) + 2;
            int headEnd = indexOf(body, blank, headStart);
            if (headStart < 2 || headEnd < 0) break;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) end = body.length;
            part(new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headEnd + 4, end));
            pos = end < body.length ? end + 2 : -1;
        }
    }

    private void part(String headers, byte[] data) {
        String disposition = "";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String h = line.substring(0, colon).trim().toLowerCase();
            if (h.equals("content-disposition")) disposition = line.substring(colon + 1).trim();
        }
        Matcher n = NAME.matcher(disposition);
        if (!n.find()) return;
        String name = n.group(1);
        Matcher f = FILENAME.matcher(disposition);
        if (!f.find()) {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        } else if (!f.group(1).isEmpty() || data.length > 0) {
            String path = backend.store.saveFile(f.group(1), data);
            files.put(name, new StoredFile(backend.url() + path));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
