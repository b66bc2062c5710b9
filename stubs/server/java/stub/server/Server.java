// The backend replacement: the app's API server, which cannot be had, rebuilt small on the JDK's HttpServer.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static HttpServer http;

    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts once per JVM on 127.0.0.1:port with every area's endpoints. */
    public static synchronized void start(int port) throws IOException {
        if (http != null) return;
        Db.BASE = "http://127.0.0.1:" + port;
        AccountApi.register();
        AdvertApi.register();
        PayApi.register();
        DynamicApi.register();
        AlbumApi.register();
        CommentApi.register();
        ImApi.register();
        SearchApi.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", Server::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("backend replacement on http://127.0.0.1:" + port);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/") || path.startsWith("/h5/")) {
                File file = new File(Db.DATA, path.startsWith("/media/") ? path.substring(1) : "h5/" + path.substring(4));
                if (!file.isFile() || path.contains("..")) {
                    send(ex, 404, "text/plain", "not found".getBytes());
                } else {
                    send(ex, 200, type(path), Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes());
                return;
            }
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Object reply;
            try {
                synchronized (Db.class) {
                    reply = handler.handle(new Req(params));
                }
            } catch (Reply.Expired e) {
                reply = Reply.expired();
            }
            if (reply instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) reply);
            else send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
