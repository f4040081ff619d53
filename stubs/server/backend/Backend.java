// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** In-process HTTP server standing in for the app's backend. Routing only; the endpoints live in area classes. */
public final class Backend {
    /** One endpoint: returns the object to send as the JSON reply (Maps, Lists, beans, JsonElements). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final String CONTENT_FILE = "stubs/server/backend/content.json";

    public final Store store = new Store();
    /** Operator content (products, articles, banners, ...) from {@link #CONTENT_FILE}. */
    public final JsonObject content;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    private Backend() {
        content = loadContent();
        ProfileArea.register(this);
        UserArea.register(this);
        TreadmillArea.register(this);
        RunRoomArea.register(this);
        PlanArea.register(this);
        RunArea.register(this);
        FindArea.register(this);
        CircleArea.register(this);
        DataArea.register(this);
        HomeArea.register(this);
    }

    /** Starts a backend on 127.0.0.1 on a free port and points the app at it (system property api.server). */
    public static Backend start() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::serve);
        b.server.start();
        b.url = "http://127.0.0.1:" + b.server.getAddress().getPort();
        System.setProperty("api.server", b.url);
        return b;
    }

    /** Base URL, such as http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return url;
    }

    /** URL of a generated solid-colour PNG served by this backend. */
    public String imageUrl(String name) {
        return url() + "/img/" + name + ".png";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** Registers the handler of an endpoint (last path segment, such as "User_loginin"); a later call replaces it. */
    public void on(String endpoint, Handler h) {
        if (handlers.put(endpoint, h) != null) System.err.println("[backend] handler replaced: " + endpoint);
    }

    private static JsonObject loadContent() {
        Path p = Paths.get(CONTENT_FILE);
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("backend content file not readable: " + p.toAbsolutePath(), e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] data = store.file(path.substring("/files/".length()));
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), data);
                return;
            }
            if (path.startsWith("/img/")) {
                String name = path.substring("/img/".length()).replaceFirst("\\.png$", "");
                send(ex, 200, "image/png", images.computeIfAbsent(name, Backend::png));
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Handler h = handlers.get(endpoint);
            Object result;
            if (h == null) {
                System.err.println("[backend] unknown endpoint: " + endpoint + " (" + path + ")");
                result = Reply.fail("unknown endpoint");
            } else {
                result = h.handle(new Req(this, ex, body));
                if (result == null) throw new IllegalStateException("handler of " + endpoint + " returned null");
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            String msg = t.getMessage() != null ? t.getMessage() : t.toString();
            send(ex, 500, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    /** 64x64 PNG in a colour derived from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Content type from a file name's extension. */
    static String contentType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "json": return "application/json; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }
}
