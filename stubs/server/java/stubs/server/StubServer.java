// Stand-in for the app's backend, which can't be had here. It answers the app's URLs (the six
// .example hosts as one backend, the Places details call, the storage images) over HTTPS on
// 127.0.0.1:443 and keeps what it is sent in memory. Here: HTTP plumbing and store; Routes: endpoints.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class StubServer {

    static final Gson GSON = new Gson();
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static HttpsServer server;

    // The store: records by table name, uploaded files, sign-in codes and the "sent" SMS texts.
    static final Map<String, List<JsonObject>> tables = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, String> uploadTypes = new HashMap<>();
    static final Map<String, String> otpCodes = new HashMap<>();
    static final Map<String, List<String>> smsOutbox = new HashMap<>();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String dir = System.getProperty("stubserver.dir", "stubs/server");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(kmf.getKeyManagers())));
            https.createContext("/", StubServer::handle);
            https.start();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    /**
     * TLS through the provider that is first when a connection comes in. Under Robolectric that is
     * Conscrypt, and the JDK's own TLS then fails its handshakes, so the server follows the order.
     */
    private static SSLContext tls(KeyManager[] keys) {
        Map<String, SSLContext> byProvider = new HashMap<>();
        SSLContextSpi spi = new SSLContextSpi() {
            private SSLContext current() {
                try {
                    SSLContext first = SSLContext.getInstance("TLS");
                    if (!byProvider.containsKey(first.getProvider().getName())) {
                        first.init(keys, null, null);
                        byProvider.put(first.getProvider().getName(), first);
                    }
                    return byProvider.get(first.getProvider().getName());
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }

            protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) {
            }

            protected SSLSocketFactory engineGetSocketFactory() {
                return current().getSocketFactory();
            }

            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return current().getServerSocketFactory();
            }

            protected SSLEngine engineCreateSSLEngine() {
                return current().createSSLEngine();
            }

            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                return current().createSSLEngine(host, port);
            }

            protected SSLSessionContext engineGetServerSessionContext() {
                return current().getServerSessionContext();
            }

            protected SSLSessionContext engineGetClientSessionContext() {
                return current().getClientSessionContext();
            }

            protected SSLParameters engineGetDefaultSSLParameters() {
                return current().getDefaultSSLParameters();
            }
        };
        return new SSLContext(spi, null, "TLS") {
        };
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server listening on https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** Clears everything stored. */
    public static synchronized void reset() {
        tables.clear();
        uploads.clear();
        uploadTypes.clear();
        otpCodes.clear();
        smsOutbox.clear();
    }

    /** The only way to mark a user subscribed: a test's own call. No HTTP endpoint does this. */
    public static synchronized void setSubscribed(String userId, boolean active) {
        Routes.setSubscribed(userId, active);
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req req = new Req(ex);
            synchronized (StubServer.class) {
                reply = Routes.route(req);
            }
        } catch (JsonParseException | IllegalStateException e) {
            reply = refuse("The request body is not the expected JSON");
        } catch (Exception e) {
            e.printStackTrace();
            reply = html(500, "Server error", "" + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.bytes().length == 0 ? -1 : reply.bytes().length);
            ex.getResponseBody().write(reply.bytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
        System.out.println("stub-server " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code());
    }

    // ---- replies

    record Reply(int code, String type, byte[] bytes) {
    }

    /** Success envelope: status 200, a message and (when not null) a body. */
    static Reply ok(String message, Object body) {
        JsonObject o = obj("status", 200, "message", message);
        if (body != null) {
            o.add("body", GSON.toJsonTree(body));
        }
        return json(o);
    }

    /** Refusal: HTTP 200, a JSON status other than 200, a message and no body. */
    static Reply refuse(String message) {
        return json(obj("status", 400, "message", message));
    }

    static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int code, String title, String text) {
        String page = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- requests

    static class Req {
        final String method, path, rawQuery, contentType;
        final byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            contentType = "" + ex.getRequestHeaders().getFirst("Content-Type");
            body = ex.getRequestBody().readAllBytes();
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        String q(String name) {
            return query.get(name);
        }

        /** The JSON body as an object; an empty body gives an empty object. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** The part named "file" of a multipart/form-data body: {filename, bytes}, or null. */
        Object[] filePart() {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!m.find()) {
                return null;
            }
            String dash = "--" + m.group(1);
            String s = new String(body, StandardCharsets.ISO_8859_1);
            int i = s.indexOf(dash);
            while (i >= 0) {
                int next = s.indexOf("\r\n" + dash, i + dash.length());
                int headEnd = s.indexOf("\r\n\r\n", i);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    return null;
                }
                String head = s.substring(i, headEnd);
                if (head.contains("name=\"file\"")) {
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    return new Object[]{f.find() ? f.group(1) : "file", s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)};
                }
                i = next + 2;
            }
            return null;
        }
    }

    // ---- store helpers

    static List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Stores a record, giving it an id and a createdDateTime when it has none. */
    static JsonObject insert(String table, JsonObject o) {
        if (isEmpty(str(o, "id"))) {
            o.addProperty("id", UUID.randomUUID().toString());
        }
        if (isEmpty(str(o, "createdDateTime"))) {
            o.addProperty("createdDateTime", now());
        }
        table(table).add(o);
        return o;
    }

    static JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    static JsonObject first(String table, String key, String value) {
        return where(table, key, value).stream().findFirst().orElse(null);
    }

    static List<JsonObject> where(String table, String key, String value) {
        return table(table).stream().filter(o -> value != null && value.equals(str(o, key))).collect(Collectors.toList());
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number that may come as a JSON number or a numeric string; null when absent or not a number. */
    static Double num(JsonObject o, String key) {
        try {
            return Double.valueOf(str(o, key).trim());
        } catch (Exception e) {
            return null;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        return daysFromNow(0);
    }

    static String daysFromNow(int days) {
        return LocalDateTime.now(ZoneOffset.UTC).plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
