/*
 * The stand-in servers for tests and the start command (test class path only): one HTTPS server
 * on 127.0.0.1:443 that answers for the shop back end api.app.example (Shop), the pay gateway
 * api.shop.example (PayGateway, billing: answers unpaid) and the analytics collector
 * api.server.example (Collector), told apart by the Host header. Key store from
 * -Dtest.server.keystore (PKCS12, password changeit), seed data from -Dtest.server.seed.
 * Replaces the three real servers the app talks to.
 */
package com.vellanor.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    /** JVM-wide slot, shared by every class loader that loads this class (Robolectric sandboxes). */
    private static final String SLOT = "vellanor.stubservers";
    private static StubServers running;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final Shop shop;
    private final PayGateway pay;
    private final Collector collector;

    private StubServers() throws Exception {
        String seed = System.getProperty("test.server.seed", "stubs/server/seed.json");
        String keystore = System.getProperty("test.server.keystore", "target/tls/server.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        shop = new Shop(seed);
        pay = new PayGateway(shop);
        collector = new Collector(shop.seed);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-servers");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the servers once per JVM (later calls return the running instance). */
    public static synchronized StubServers start() {
        if (running != null) return running;
        Object other = System.getProperties().get(SLOT);
        if (other != null) {
            // Started by another class loader: stop that one so this loader owns the port.
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            running = new StubServers();
        } catch (Exception e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
        System.getProperties().put(SLOT, running);
        return running;
    }

    /** Stops the servers; start() afterwards begins again from the seed. */
    public void stop() {
        synchronized (StubServers.class) {
            server.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
            System.getProperties().remove(SLOT, this);
        }
    }

    /** The last login code the shop sent to that phone (SMS or voice), or null. */
    public synchronized String smsCode(String phone) {
        return shop.smsCodes.get(phone);
    }

    /** Tests only: the shop forgets the user's current token, as when a session expires (calls then get 401). */
    public synchronized void expireToken(String phone) {
        shop.usersByToken.values().removeIf(u -> u.phone.equals(phone));
    }

    /** Copies of the analytics records received so far, oldest first. */
    public synchronized List<JsonObject> analyticsRecords() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : collector.records) out.add(r.deepCopy());
        return out;
    }

    /**
     * Tests only: the app version the shop announces as the latest (v2/getAppUpgrade) and whether
     * it is mandatory; returns the version announced before, to put back in a finally block.
     */
    public synchronized String announceVersion(String version, boolean mandatory) {
        JsonObject up = Http.child(shop.seed, "upgrade");
        String before = up.get("version").getAsString();
        up.addProperty("version", version);
        up.addProperty("mandatory", mandatory);
        return before;
    }

    /** Tests only: true makes the pay gateway complete the payments it is asked for. */
    public void setPaid(boolean paid) {
        shop.paid = paid;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Http.Req req = new Http.Req(ex);
            Object answer;
            synchronized (this) {
                switch (req.host) {
                    case "api.app.example":
                        answer = shop.router.dispatch(req);
                        break;
                    case "api.shop.example":
                        answer = pay.router.dispatch(req);
                        break;
                    case "api.server.example":
                        answer = collector.router.dispatch(req);
                        break;
                    default:
                        throw new Http.Status(404, "unknown host " + req.host);
                }
            }
            if (answer instanceof Http.Raw) {
                type = ((Http.Raw) answer).type;
                body = ((Http.Raw) answer).body;
            } else {
                body = Http.GSON.toJson(Http.tree(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Http.Status s) {
            code = s.code;
            body = Http.GSON.toJson(Http.fail(s.code, s.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = Http.GSON.toJson(Http.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
