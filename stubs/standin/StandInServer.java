// Stands in for the app's backend servers (https://i.appserver.example, task., stat. and the news
// APIs), which can't be had. The app's URLs stay as written: surefire's argLine points the
// JVM's name lookup at 127.0.0.1 (-Djdk.net.hosts.file) and makes the JVM trust this server's
// certificate, made by keytool at build time. This core listens on 127.0.0.1:443 (TLS) and :80,
// routes by host + path, parses form bodies and query strings, and writes JSON. The endpoints live
// in one class per area, which registers its routes here (see the constructor); their state is
// shared in one State.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements Closeable {

    /** One endpoint. Handlers run one at a time, holding the lock of {@link #state}. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Users, sessions, codes and points, shared by all areas. */
    public final State state = new State();
    /** The update offer, heartbeat settings and push messages (tests set them). */
    public final ConfigApi config;
    /** The news API's articles and the queries it served. */
    public final NewsApi news;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpsServer https;
    private final HttpServer http;

    /** Ports 443 and 80, or -Dstandin.httpsPort / -Dstandin.httpPort. */
    public StandInServer() throws Exception {
        this(Integer.getInteger("standin.httpsPort", 443), Integer.getInteger("standin.httpPort", 80));
    }

    public StandInServer(int httpsPort, int httpPort) throws Exception {
        // Each area adds its line here.
        new AccountApi(this);
        config = new ConfigApi(this);
        news = new NewsApi(this);
        new EastApi(this, news);
        new ToutiaoApi(this, news);
        new StoreApi(this);
        new TaskApi(this);

        char[] pass = System.getProperty("standin.storepass", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stand-in.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // The first provider (Conscrypt under Robolectric): SunJSSE breaks once Conscrypt is first.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress lo = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/", this::handle);
        https.start();
        http.start();
    }

    /**
     * Serves {@code path} (exactly, e.g. "/user/skip/") on {@code host}, over https and http.
     * Refuses a host that does not resolve to this machine, so nothing of the app's goes out.
     */
    public void route(String host, String path, Handler handler) {
        try {
            if (System.getProperty("jdk.net.hosts.file") == null || !InetAddress.getByName(host).isLoopbackAddress()) {
                throw new IOException("resolves elsewhere");
            }
        } catch (IOException e) {
            throw new IllegalStateException(host + " does not resolve to 127.0.0.1: run through Maven"
                    + " (surefire's argLine gives -Djdk.net.hosts.file=src/test/resources/hosts)", e);
        }
        routes.put(host + path, handler);
    }

    /** The last confirmation code sent to {@code phone}, or null. */
    public String lastCode(String phone) {
        return state.lastCode(phone);
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(ex, state);
            Handler handler = routes.get(request.host + request.path);
            if (handler == null) {
                reply = Reply.error(404, "no such endpoint").status(404);
            } else {
                synchronized (state) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e)).status(500);
        }
        byte[] body = reply.data != null ? reply.data : json(reply.body).getBytes(StandardCharsets.UTF_8);
        System.out.println("[standin] " + ex.getRequestMethod() + " "
                + (request == null ? ex.getRequestURI() : request.scheme + "://" + request.host + request.path
                + " " + request.params) + " -> " + reply.status + " " + json(reply.body));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (String cookie : reply.cookies) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** JSON text of a Map, Collection, String, Number, Boolean or null. */
    public static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** One request: query string and form body (UTF-8) merged into {@link #params}. */
    public static final class Request {
        public final String method, scheme, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        private final State state;

        Request(HttpExchange ex, State state) throws IOException {
            this.state = state;
            method = ex.getRequestMethod();
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            String h = ex.getRequestHeaders().getFirst("Host");
            host = (h == null ? "" : h.replaceFirst(":\\d+$", "")).toLowerCase();
            path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String c : header.split("[;,]")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A value the app URL-encoded itself before AQuery form-encoded it: decoded a second time. */
        public String paramDecodedTwice(String name) {
            String v = params.get(name);
            return v == null ? null : URLDecoder.decode(v, StandardCharsets.UTF_8);
        }

        /** The user of the session cookie, else of the {@code uid} field, else null. */
        public State.User user() {
            State.User u = state.session(cookies.get(State.SESSION_COOKIE));
            return u != null ? u : state.users.get(params.get("uid"));
        }
    }

    /** A reply: HTTP 200 and a JSON object that starts with {@code error} and {@code msg}, or a file. */
    public static final class Reply {
        public final Map<String, Object> body = new LinkedHashMap<>();
        final List<String> cookies = new ArrayList<>();
        int status = 200;
        byte[] data;
        String type = "application/json; charset=utf-8";

        /** A file download: {@code data} of the content type {@code type}. */
        public static Reply file(String type, byte[] data) {
            Reply r = new Reply();
            r.type = type;
            r.data = data;
            return r;
        }

        public static Reply ok(String msg) {
            return error(0, msg);
        }

        public static Reply error(int error, String msg) {
            Reply r = new Reply();
            r.body.put("error", error);
            r.body.put("msg", msg == null ? "" : msg);
            return r;
        }

        public Reply status(int status) {
            this.status = status;
            return this;
        }

        public Reply put(String key, Object value) {
            body.put(key, value);
            return this;
        }

        /** A {@code Set-Cookie} header, e.g. "sid=…; Domain=.appserver.example; Path=/". */
        public Reply cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }

        /** {@code action.<key>}: the app knows "toast", "dialog", "deeplink" (and "settings"). */
        @SuppressWarnings("unchecked")
        public Reply action(String key, Object value) {
            ((Map<String, Object>) body.computeIfAbsent("action", k -> new LinkedHashMap<>())).put(key, value);
            return this;
        }

        /** A short toast; {@code icon} names an app drawable starting with "i_", or is null. */
        public Reply toast(String text, String icon) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("text", text);
            t.put("icon", icon == null ? "" : icon);
            t.put("duration", 0);
            return action("toast", t);
        }

        /** A dialog with one button that opens {@code posIntent} (a gynews:// link), and a cancel. */
        public Reply dialog(String title, String message, String posLabel, String posIntent) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", title);
            d.put("message", message);
            d.put("pos_label", posLabel);
            d.put("neg_label", "取消");
            d.put("pos_intent", posIntent);
            d.put("neg_intent", "");
            d.put("cancelable", true);
            return action("dialog", d);
        }
    }
}
