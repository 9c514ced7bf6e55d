package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * The stand-in server's data and state, shared by both server kinds: cameras with their archive
 * and detectors, persons, macros, audit records and the object states, PTZ positions and push
 * subscriptions that change as the app drives them. Times in the data are hours relative to the
 * start; detector events and alerts follow each detector's period over the recorded intervals, so
 * new ones keep appearing while the server runs.
 */
final class World {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long MIN = 60_000L, HOUR = 3_600_000L, DAY = 86_400_000L, FUTURE = 4_102_444_800_000L;
    private static final DateTimeFormatter AX = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

    record Stream(int width, int height, float fps, String codec, long bitrate) {}
    record Detector(String name, List<String> events, int every, int offset, String intellect, List<String> plates, boolean faces) {}
    record Cam(String id, String name, String color, String state, Map<String, Double> fisheye, Double lat, Double lon,
               Double azimuth, String model, String vendor, String ip, String comment, List<Stream> streams,
               List<Detector> detectors, Map<String, String> presets, boolean mic, List<double[]> archive, int archiveFps,
               List<String> groups, int alertEvery, int alertOffset) {
        boolean online() { return "signal_restored".equals(state); }
        boolean ptz() { return presets != null; }
    }
    record Person(String id, String name, String surname, String patronymic, String department, String comment, String color) {}
    /** A detector event: the k-th period of detector det on cam. */
    record Ev(String id, Cam cam, int det, long time, long k) {
        Detector d() { return cam.detectors().get(det); }
        String type() { return d().events().get((int) (k % d().events().size())); }
        String plate() { return d().plates() == null ? null : d().plates().get((int) (k % d().plates().size())); }
    }
    record Alert(String id, Cam cam, long time, List<String> reasons, String severity, String message, String user) {}
    record Audit(int type, long time, Map<String, String> data) {}
    /** An Intellect event that the app caused: an action or a macro run. */
    record Happening(String id, String objectId, String description, long time, String param) {}
    static final class Ptz { double pan, tilt, zoom = 1; int session = -1; long seen; final Map<Integer, String> labels = new ConcurrentHashMap<>(); final Map<Integer, double[]> spots = new ConcurrentHashMap<>(); }

    final long start = System.currentTimeMillis() / MIN * MIN;
    final JsonObject server, intellect, cloud;
    final List<Cam> cams;
    final List<Person> persons;
    final List<Alert> raised = new CopyOnWriteArrayList<>();
    final List<Audit> audit = new CopyOnWriteArrayList<>();
    final List<Happening> happenings = new CopyOnWriteArrayList<>();
    final List<String> log = new CopyOnWriteArrayList<>();
    final Map<String, String> states = new ConcurrentHashMap<>();
    final Map<String, Ptz> ptz = new ConcurrentHashMap<>();
    final Map<String, JsonObject> pushes = new ConcurrentHashMap<>();
    final Map<String, String> accessTokens = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>();
    final AtomicLong requests = new AtomicLong(), bytesOut = new AtomicLong(), streams = new AtomicLong();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    boolean verbose;
    /** Whether live and archive streams are served as mp4 (AxxonNextRoutes.mp4, play); StandInServer.serveMp4 switches it. */
    volatile boolean mp4 = true;
    /** Whether the plain port redirects every request to the https one; StandInServer.redirectToHttps switches it. */
    volatile boolean redirectToHttps;

    World(Path dir) throws IOException {
        server = read(dir, "server.json");
        intellect = read(dir, "intellect.json");
        cloud = read(dir, "cloud.json");
        JsonObject c = read(dir, "cameras.json");
        cams = new CopyOnWriteArrayList<>(GSON.<List<Cam>>fromJson(c.get("cameras"), new TypeToken<List<Cam>>() {}.getType()));
        persons = GSON.fromJson(c.get("persons"), new TypeToken<List<Person>>() {}.getType());
        for (JsonElement e : server.getAsJsonArray("audit")) {
            JsonObject a = e.getAsJsonObject();
            audit.add(new Audit(a.get("type").getAsInt(), start + (long) (a.get("at").getAsDouble() * HOUR),
                    GSON.fromJson(a.get("data"), new TypeToken<Map<String, String>>() {}.getType())));
        }
        for (Cam cam : cams) states.put("CAM:" + cam.id(), cam.online() ? "connected" : "disconnected");
        for (JsonElement e : intellect.getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject();
            states.put(o.get("type").getAsString() + ":" + o.get("extId").getAsString(), o.get("state").getAsString());
        }
    }

    private static JsonObject read(Path dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** stubs/server/data, found from the working directory or the compiled classes up, or given as -Dstandin.data. */
    static Path dataDir() {
        String given = System.getProperty("standin.data");
        if (given != null) return Paths.get(given);
        List<Path> from = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try {
            from.add(Paths.get(World.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory has to do
        }
        for (Path start : from) {
            for (Path d = start; d != null; d = d.getParent()) {
                Path data = d.resolve("stubs/server/data");
                if (Files.isDirectory(data)) return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstandin.data=<dir>");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    void log(String what) {
        log.add(what);
        if (verbose) System.out.println("[stand-in] " + what);
    }

    void audit(int type, String... kv) {
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        audit.add(new Audit(type, System.currentTimeMillis(), data));
    }

    boolean user(String login, String password) {
        for (JsonElement e : server.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("login").getAsString().equals(login) && u.get("password").getAsString().equals(password)) return true;
        }
        return false;
    }

    /** Basic auth, the login and password query of the XML services, or a cloud access token. */
    boolean authorized(Req r) {
        String[] basic = r.basic();
        if (basic != null && user(basic[0], basic[1])) return true;
        if (r.q("login") != null && user(r.q("login"), r.q("password", ""))) return true;
        return r.q("authToken") != null && accessTokens.containsKey(r.q("authToken"));
    }

    Cam cam(String id) {
        for (Cam c : cams) if (c.id().equals(id)) return c;
        throw Req.fail(404, "unknown camera " + id);
    }

    Ptz ptz(Cam c) {
        if (!c.ptz()) throw Req.fail(404, "camera " + c.id() + " has no PTZ");
        return ptz.computeIfAbsent(c.id(), k -> {
            Ptz p = new Ptz();
            c.presets().forEach((pos, label) -> { p.labels.put(Integer.valueOf(pos), label); p.spots.put(Integer.valueOf(pos), new double[]{Integer.parseInt(pos) * 30.0, -10, 1}); });
            return p;
        });
    }

    // ---- time formats: AxxonNext yyyyMMddTHHmmss.ffffff and Intellect ISO, both UTC

    static String ax(long ms) { return AX.format(Instant.ofEpochMilli(ms)) + String.format(".%03d000", Math.floorMod(ms, 1000L)); }

    static String axPlain(long ms) { return AX.format(Instant.ofEpochMilli(ms)); }

    static long parseAx(String s) {
        if (s.equals("past")) return 0;
        if (s.equals("future")) return FUTURE;
        try {
            String[] p = s.split("\\.");
            long t = ZonedDateTime.parse(p[0], AX).toInstant().toEpochMilli();
            return p.length > 1 ? t + (long) (Double.parseDouble("0." + p[1]) * 1000) : t;
        } catch (RuntimeException e) {
            throw Req.fail(400, "bad time " + s);
        }
    }

    static String in(long ms) { return IN.format(Instant.ofEpochMilli(ms)) + "+00:00"; }

    static long parseIn(String s) {
        try {
            return OffsetDateTime.parse(s.trim().replace(' ', '+')).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw Req.fail(400, "bad time " + s);
        }
    }

    // ---- archive: recorded intervals, frames on a grid of 1/archiveFps, days

    List<long[]> archive(Cam c) {
        long now = System.currentTimeMillis();
        List<long[]> r = new ArrayList<>();
        for (double[] a : c.archive()) {
            long b = start + (long) (a[0] * HOUR), e = Math.min(now, a.length > 1 ? start + (long) (a[1] * HOUR) : now);
            if (b < e) r.add(new long[]{b, e});
        }
        return r;
    }

    /** Recorded intervals within [lo, hi], joined where the gap is at most gap ms. */
    List<long[]> intervals(Cam c, long lo, long hi, long gap) {
        List<long[]> r = new ArrayList<>();
        for (long[] a : archive(c)) {
            long b = Math.max(a[0], lo), e = Math.min(a[1], hi);
            if (b >= e) continue;
            if (!r.isEmpty() && b - r.get(r.size() - 1)[1] <= gap) r.get(r.size() - 1)[1] = e;
            else r.add(new long[]{b, e});
        }
        return r;
    }

    long step(Cam c) { return 1000L / Math.max(1, c.archiveFps()); }

    /** The recorded frame at or after t (dir > 0) or at or before t (dir < 0); -1 when there is none. */
    long frame(Cam c, long t, int dir) {
        long st = step(c);
        List<long[]> arch = archive(c);
        for (int i = 0; i < arch.size(); i++) {
            long[] a = arch.get(dir > 0 ? i : arch.size() - 1 - i);
            long f = dir > 0 ? -Math.floorDiv(-Math.max(t, a[0]), st) * st : Math.floorDiv(Math.min(t, a[1]), st) * st;
            if (f >= a[0] && f <= a[1] && (dir > 0 ? f >= t : f <= t)) return f;
        }
        return -1;
    }

    /** Start of each UTC day in [lo, hi] that holds some archive. */
    List<Long> days(Cam c, long lo, long hi) {
        TreeSet<Long> days = new TreeSet<>();
        for (long[] a : intervals(c, lo, hi, 0))
            for (long d = Math.floorDiv(a[0], DAY); d <= Math.floorDiv(a[1], DAY); d++) days.add(d * DAY);
        return new ArrayList<>(days);
    }

    // ---- events: one per detector period while the camera records; alerts likewise, plus raised ones

    List<Ev> events(long lo, long hi) {
        List<Ev> r = new ArrayList<>();
        for (Cam c : cams) {
            for (int i = 0; i < c.detectors().size(); i++) {
                Detector d = c.detectors().get(i);
                long p = d.every() * MIN, o = d.offset() * MIN;
                for (long[] a : intervals(c, lo, hi, 0))
                    for (long k = -Math.floorDiv(o - a[0], p); k * p + o <= a[1]; k++)
                        r.add(new Ev(c.id() + "-" + i + "-" + k, c, i, k * p + o, k));
            }
        }
        r.sort(Comparator.comparingLong(Ev::time));
        return r;
    }

    List<Alert> alerts(long lo, long hi) {
        JsonArray reasons = server.getAsJsonArray("alertReasons"), reactions = server.getAsJsonArray("alertReactions");
        List<Alert> r = new ArrayList<>();
        for (Cam c : cams) {
            if (c.alertEvery() <= 0) continue;
            long p = c.alertEvery() * MIN, o = c.alertOffset() * MIN;
            for (long[] a : intervals(c, lo, hi, 0)) {
                for (long k = -Math.floorDiv(o - a[0], p); k * p + o <= a[1]; k++) {
                    JsonObject re = reactions.get((int) (k % reactions.size())).getAsJsonObject();
                    r.add(new Alert("alert-" + c.id() + "-" + k, c, k * p + o,
                            GSON.fromJson(reasons.get((int) (k % reasons.size())), new TypeToken<List<String>>() {}.getType()),
                            re.get("severity").getAsString(), re.get("message").getAsString(), re.get("user").getAsString()));
                }
            }
        }
        for (Alert a : raised) if (a.time() >= lo && a.time() <= hi) r.add(a);
        r.sort(Comparator.comparingLong(Alert::time));
        return r;
    }

    // ---- macros, shared by both kinds: they log, may raise an alert and may set object states

    JsonObject macro(String id) {
        for (JsonElement e : server.getAsJsonArray("macros"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw Req.fail(404, "unknown macro " + id);
    }

    void runMacro(String id, String user) {
        JsonObject m = macro(id);
        long now = System.currentTimeMillis();
        log("macro " + id + " (" + m.get("name").getAsString() + ") run by " + user);
        happenings.add(new Happening("run-" + happenings.size(), "MACRO:" + id, "ActionExecuted", now, m.get("name").getAsString()));
        if (m.has("raiseAlert")) {
            Cam c = cam(m.get("raiseAlert").getAsString());
            raised.add(new Alert("raised-" + raised.size(), c, now, List.of("userAlert"), "unclassified", m.get("name").getAsString(), user));
            log("alert raised on camera " + c.id() + " by macro " + id);
        }
        if (m.has("setState")) m.getAsJsonObject("setState").entrySet().forEach(s -> setState(s.getKey(), s.getValue().getAsString(), "macro " + id));
    }

    /** Actions that Intellect objects of a type offer, each leading to a state and named by an event. */
    JsonArray actions(String object) {
        JsonArray a = intellect.getAsJsonObject("actions").getAsJsonArray(object.substring(0, Math.max(0, object.indexOf(':'))));
        return a == null ? new JsonArray() : a;
    }

    void setState(String object, String state, String cause) {
        if (!states.containsKey(object)) throw Req.fail(404, "unknown object " + object);
        String event = "ActionExecuted";
        for (JsonElement a : actions(object)) if (state.equals(str(a.getAsJsonObject(), "state"))) event = str(a.getAsJsonObject(), "event");
        states.put(object, state);
        happenings.add(new Happening("state-" + happenings.size(), object, event, System.currentTimeMillis(), state));
        log(object + " is now " + state + " (" + cause + ")");
    }

    // ---- pictures: one solid colour per camera, person, floor or state

    byte[] image(String color, int w, int h, String format) {
        int hh = Math.max(8, Math.min(h <= 0 ? 240 : h, 1080)), ww = Math.max(8, Math.min(w <= 0 ? hh * 4 / 3 : w, 1920));
        return images.computeIfAbsent(color + "/" + ww + "x" + hh + "." + format, k -> {
            BufferedImage img = new BufferedImage(ww, hh, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(color));
            g.fillRect(0, 0, ww, hh);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, format, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    byte[] jpeg(String color, int h) { return image(color, 0, h, "jpg"); }

    /** How alike a posted picture (base64) is to a colour: 1 for the same colour, 0 for black against white. */
    static double likeness(String base64, String color) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            img = null;
        }
        if (img == null) throw Req.fail(400, "image is not a picture");
        Color a = new Color(img.getRGB(img.getWidth() / 2, img.getHeight() / 2)), b = Color.decode(color);
        int dr = a.getRed() - b.getRed(), dg = a.getGreen() - b.getGreen(), db = a.getBlue() - b.getBlue();
        return Math.max(0, 1 - Math.sqrt(dr * dr + dg * dg + db * db) / 441.7);
    }
}
