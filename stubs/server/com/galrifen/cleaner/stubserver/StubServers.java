package com.galrifen.cleaner.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-ins for the servers the app calls, on this machine: HTTP on port 80 and HTTPS on 443 of the loopback
 * address that stubs/server/hosts gives the app's host names.
 * The app's URLs stay as written; the JVM's hosts file (stubs/server/hosts) points their host names here and
 * the test trust store trusts the stand-in certificate (both set in the pom). A request goes to the handler
 * registered for its host and the longest matching path prefix; anything else answers 404.
 */
public final class StubServers {

    /** One answer of a stand-in. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Handler {
        Reply handle(String method, String pathAndQuery, String body) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServers() {
    }

    /**
     * Starts both servers once per test run and points them at this class's routes (each call, since Robolectric
     * may load this class more than once: the servers are kept in the JVM's system properties).
     */
    public static synchronized void start() throws Exception {
        HttpServer[] servers = (HttpServer[]) System.getProperties().get(StubServers.class.getName());
        if (servers == null) {
            // The address the hosts file gives the app's hosts (127.0.0.1 as committed).
            InetAddress local = InetAddress.getByName("engine.example");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            servers = new HttpServer[] {HttpServer.create(new InetSocketAddress(local, 80), 0), https};
            for (HttpServer server : servers) {
                server.createContext("/", exchange -> exchange.close());
                server.start();
            }
            System.getProperties().put(StubServers.class.getName(), servers);
        }
        for (HttpServer server : servers) {
            server.removeContext("/");
            server.createContext("/", StubServers::dispatch);
        }
        if (started) return;
        started = true;
        PlayStoreStub.register();
        BannerFeedStub.register();
        AdServiceStub.register();
        UpdateServerStub.register();
        AppPagesStub.register();
    }

    /** Sends requests for host whose path starts with pathPrefix to handler (replacing an earlier one). */
    public static void route(String host, String pathPrefix, Handler handler) {
        ROUTES.put(host + pathPrefix, handler);
    }

    private static SSLContext serverContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String target = exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        Handler handler = null;
        int longest = -1;
        for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
            String key = route.getKey();
            if ((host + target).startsWith(key) && key.length() > longest) {
                handler = route.getValue();
                longest = key.length();
            }
        }
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = handler == null ? new Reply(404, "text/plain", "no stand-in for " + host + target)
                    : handler.handle(exchange.getRequestMethod(), target, body);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
