// Stand-in for the app's REST backend (API.HOST): a small HTTP server on this machine over one in-memory
// Store. Every reply is computed from the store and the request: {"code":0,"result":"success","object":…}
// on success, {"code":N,"result":"<message>"} on a refusal. Routes are grouped per part of the app.
package com.elrira.wymaster.wylive.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {

    /** One part's routes: returns the reply for an action it knows, null for any other. */
    public interface Routes {
        Object handle(String action, Req req);
    }

    /** A refusal: the reply {"code":code,"result":message}. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not JSON (images). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The parameters of one request: query string, form body and the text parts of a multipart body. */
    public static class Req {
        public final Store store;
        public final Map<String, String> params = new HashMap<>();
        /** File parts of a multipart body, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();

        Req(Store store) {
            this.store = store;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public boolean has(String name) {
            return !str(name).isEmpty();
        }

        public int integer(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user named by the userId and token params, or null when they do not match an account. */
        public Store.Account user() {
            return userBy("userId");
        }

        /** The user whose id is in the given param and whose token is in "token", or null. */
        public Store.Account userBy(String idParam) {
            return store.session(str(idParam), str("token"));
        }

        public Store.Account requireUser() {
            return requireUserBy("userId");
        }

        public Store.Account requireUserBy(String idParam) {
            Store.Account a = userBy(idParam);
            if (a == null) {
                throw new Refusal(-1, "登录已失效，请重新登录");
            }
            return a;
        }
    }

    private static StandInServer local;

    private final HttpServer http;
    private final Store store;
    private final List<Routes> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        routes.add(new AccountRoutes());
        routes.add(new MainRoutes());
        routes.add(new SearchRoutes());
        routes.add(new AnchorRoutes());
        routes.add(new LiveRoutes());
        routes.add(new PayRoutes());
        routes.add(new MessageRoutes());
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts the server once on a free loopback port and returns its base URL. */
    public static synchronized String startLocal() {
        if (local == null) {
            try {
                final StandInServer s = new StandInServer(0);
                // The server's dispatcher thread takes the daemon state of the thread that starts it.
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        s.http.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                local = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return local.store.baseUrl;
    }

    /** The store of the local server (started if it is not yet), for tests to seed and inspect. */
    public static synchronized Store store() {
        startLocal();
        return local.store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer s = new StandInServer(port);
        s.http.start();
        System.out.println(s.store.baseUrl);
    }

    public static Map<String, Object> ok(Object object) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("result", "success");
        if (object != null) {
            reply.put("object", object);
        }
        return reply;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    /** A JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One page of a list: {list, isLast, total}; page is 1-based, page size from pageSize or the default. */
    public static Map<String, Object> page(List<?> all, Req req, int defaultSize) {
        int size = Math.max(1, req.integer("pageSize", defaultSize));
        int page = Math.max(1, req.integer("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("list", new ArrayList<>(all.subList(from, to)), "isLast", to >= all.size() ? 1 : 0,
                "total", all.size());
    }

    /** The PNG bytes of an image. */
    public static byte[] png(java.awt.image.BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req req = new Req(store);
            String query = ex.getRequestURI().getRawQuery();
            parseForm(query, req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            // "sendSMSCode?" and "/checkSMSCode?" arrive as paths with extra slashes; the action is the
            // path without them (a path starting "//" would read as an authority, so the raw target is cut).
            String target = ex.getRequestURI().toString();
            String action = decode(target.split("\\?", 2)[0].replaceAll("^/+", "").replaceAll("/+$", ""));
            reply = null;
            synchronized (store) {
                try {
                    for (Routes r : routes) {
                        reply = r.handle(action, req);
                        if (reply != null) {
                            break;
                        }
                    }
                } catch (Refusal refusal) {
                    reply = obj("code", refusal.code, "result", refusal.getMessage());
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        gson.toJson(obj("code", 404, "result", "no such action: " + action)).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=utf-8",
                    gson.toJson(obj("code", 500, "result", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof Raw) {
            send(ex, 200, ((Raw) reply).contentType, ((Raw) reply).bytes);
        } else {
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            // An action ending in "?" followed by "?query" leaves a "?" before the first name.
            pair = pair.replaceAll("^\\?+", "");
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(m.group(1), bytes);
            } else {
                req.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
