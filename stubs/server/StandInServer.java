package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the surveillance servers that the app talks to, written from the app's own
 * callers (the Retrofit interfaces in com/pelrafen/an3/api/**, app/server, app/media/ServerApiClient
 * and the Intellect session in app/entity/filter). One HTTP server on 127.0.0.1 answers either as
 * an AxxonNext server or as an Intellect server, chosen at start and told apart by the app through
 * GET product/version (JSON for the one, plain text for the other); the Intellect kind also holds
 * the face server under secure/face/N/firserver/, and both hold the cloud service under api/.
 * Requests need Basic auth (or the XML services' login and password, or a cloud access token)
 * against the users in its data; anything else gets 401.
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
        cloud = new CloudRoutes(world, http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** The base URL, ending in '/'. */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Arguments: kind (axxonnext or intellect) and port (0 picks a free one). */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? args[0] : "axxonnext", args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.world.verbose = true;
        System.out.println((s.intellect ? "Intellect" : "AxxonNext") + " stand-in server at " + s.url()
                + " (users from " + World.dataDir().resolve("server.json") + ")");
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

    private void handle(HttpExchange ex) {
        Req r = null;
        try {
            world.requests.incrementAndGet();
            r = new Req(ex, world);
            if (r.s(0).equals("api")) {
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
