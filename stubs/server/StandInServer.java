package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HeldCertificate;

/**
 * A stand-in for the surveillance servers that the app talks to, written from the app's own
 * callers (the Retrofit interfaces in com/pelrafen/an3/api/**, app/server, app/media/ServerApiClient
 * and the Intellect session in app/entity/filter). One HTTP server on 127.0.0.1 answers either as
 * an AxxonNext server or as an Intellect server, chosen at start and told apart by the app through
 * GET product/version (JSON for the one, plain text for the other); the Intellect kind also holds
 * the face server under secure/face/N/firserver/, and both hold the cloud service under api/.
 * Requests need Basic auth (or the XML services' login and password, or a cloud access token)
 * against the users in its data; anything else gets 401. The same answers come over https on a
 * second port, where the cloud's domains point (the app reaches a cloud server as https:), with a
 * certificate for 127.0.0.1 that this machine is made to trust (javax.net.ssl.trustStore).
 *
 * It serves its own data from stubs/server/data (cameras, archive, detector events and alerts,
 * macros, hosts, audit, persons, building plans, cloud users and domains), filters and pages it for
 * real, and keeps the state the app changes: macro runs are logged, PTZ sessions are acquired, kept
 * alive and released, presets are saved, export jobs progress to a downloadable file, push
 * subscriptions are stored. Frames and photos are small solid-colour images, one colour per camera
 * or person, drawn at start.
 *
 * Start it with {@code main(kind, port)} (kind axxonnext or intellect, port 0 for a free one), which
 * prints its address, or in a test with {@link #start(String)} and {@link #stop()}.
 */
public final class StandInServer {
    private static final List<StandInServer> RUNNING = new CopyOnWriteArrayList<>();

    final World world;
    private final boolean intellect;
    private final HttpServer http;
    private final HttpsServer https;
    private static SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AxxonNextRoutes axxonNext;
    private final IntellectRoutes intellectRoutes;
    private final CloudRoutes cloud;

    StandInServer(String kind, int port) throws IOException {
        switch (kind.toLowerCase(Locale.ROOT)) {
            case "axxonnext": intellect = false; break;
            case "intellect": intellect = true; break;
            default: throw new IllegalArgumentException("kind must be axxonnext or intellect, not " + kind);
        }
        world = new World(World.dataDir());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        axxonNext = new AxxonNextRoutes(world);
        intellectRoutes = new IntellectRoutes(world);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        cloud = new CloudRoutes(world, https.getAddress().getPort());
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
        }
    }

    /**
     * The certificate for 127.0.0.1, made once; this machine trusts it from then on, as a device
     * trusts a server's certificate authority (the JVM's trust store becomes a file holding it and
     * those made before).
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        try {
            HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").commonName("127.0.0.1")
                    .duration(3650, TimeUnit.DAYS).build();
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("stand-in", held.keyPair().getPrivate(), password, new Certificate[]{held.certificate()});
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);

            // one more certificate trusted: a test runner may load this class again, and make another
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            String before = System.getProperty("javax.net.ssl.trustStore", "");
            if (before.contains("stand-in-trust")) {
                try (InputStream in = new FileInputStream(before)) {
                    trusted.load(in, password);
                }
            } else {
                trusted.load(null, null);
            }
            trusted.setCertificateEntry("stand-in-" + trusted.size(), held.certificate());
            File store = File.createTempFile("stand-in-trust", ".p12");
            store.deleteOnExit();
            try (OutputStream out = new FileOutputStream(store)) {
                trusted.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            return tls = context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The base URL, ending in '/'. */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Arguments: kind (axxonnext or intellect) and port (0 picks a free one). */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? args[0] : "axxonnext", args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.world.verbose = true;
        System.out.println((s.intellect ? "Intellect" : "AxxonNext") + " stand-in server at " + s.url()
                + " (users from " + World.dataDir().resolve("server.json") + "), its cloud domains at https://127.0.0.1:"
                + s.https.getAddress().getPort() + "/");
    }

    /** Starts a server of that kind on a free port of 127.0.0.1 and returns its base URL. */
    public static String start(String kind) {
        try {
            StandInServer s = new StandInServer(kind, 0);
            RUNNING.add(s);
            return s.url();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops every server that start() started. */
    public static void stop() {
        for (StandInServer s : RUNNING) {
            s.http.stop(0);
            s.https.stop(0);
            s.pool.shutdownNow();
        }
        RUNNING.clear();
    }

    /** What the app changed on the running servers (macro runs, PTZ, exports, pushes), oldest first. */
    public static List<String> log() {
        List<String> all = new ArrayList<>();
        for (StandInServer s : RUNNING) all.addAll(s.world.log);
        return all;
    }

    /** Takes the named camera out of the running servers' configuration, as an administrator removing it would. */
    public static void removeCamera(String name) {
        for (StandInServer s : RUNNING) s.world.cams.removeIf(c -> c.name().equals(name));
    }

    /** Serves live and archive streams as mp4 (on, the default) or refuses them (415), on every running server: off, the app's H.264 player fails and it falls back to MJPEG. */
    public static void serveMp4(boolean on) {
        for (StandInServer s : RUNNING) s.world.mp4 = on;
    }

    /** Moves every running server to https (on) or back: its plain port answers each request with a 301 to the same path on its https port, as a server that redirects http to https. */
    public static void redirectToHttps(boolean on) {
        for (StandInServer s : RUNNING) s.world.redirectToHttps = on;
    }

    private void handle(HttpExchange ex) {
        Req r = null;
        try {
            world.requests.incrementAndGet();
            r = new Req(ex, world);
            if (world.redirectToHttps && !(ex instanceof HttpsExchange)) {
                r.header("Location", "https://127.0.0.1:" + https.getAddress().getPort() + ex.getRequestURI()).text(301, "moved to https");
            } else if (r.s(0).equals("api")) {
                if (!cloud.handle(r)) throw Req.fail(404, "not served: " + r.method + " " + ex.getRequestURI());
            } else if (!world.authorized(r)) {
                world.audit(62, "user", r.user(), "ip_address", ex.getRemoteAddress().getAddress().getHostAddress());
                r.header("WWW-Authenticate", "Basic realm=\"stand-in\"").text(401, "wrong login or password");
            } else if (!(intellect ? intellectRoutes.handle(r) : axxonNext.handle(r))) {
                throw Req.fail(404, "not served: " + r.method + " " + ex.getRequestURI());
            }
        } catch (Req.Fail f) {
            answer(r, f.code, f.getMessage());
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            answer(r, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    private void answer(Req r, int code, String message) {
        try {
            if (r != null && !r.sent) r.text(code, message);
        } catch (IOException ignored) {
            // the client went away
        }
    }
}
