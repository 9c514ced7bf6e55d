/*
 * handle dispatches on the first path segment, returning false for any other; handlers read the
 * shared World and reject bad input by throwing Req.fail. playing and stopped link requests: an
 * archive play records its last frame time under its id and quits once media/stop has marked that
 * id, while a time-on request streams those times as server-sent events. searches and exports keep
 * POST results under random UUIDs for later GET or DELETE, an export's state following its elapsed
 * time against exportMillis. PTZ calls lock the camera's Ptz and, apart from acquire and
 * preset/info, need its current unexpired session id.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import stubs.server.World.Alert;
import stubs.server.World.Cam;
import stubs.server.World.Ev;

import static stubs.server.World.ax;
import static stubs.server.World.obj;
import static stubs.server.World.parseAx;
import static stubs.server.World.str;

/**
 * The AxxonNext kind of the stand-in server: the paths of the app's AxxonNextApi interfaces
 * (configuration, groups, macros, archive and live media, statistics, hosts, audit, search,
 * export, telemetry, push). Ids are AxxonNext's: video sources SERVER/DeviceIpint.N/SourceEndpoint.video:0:S,
 * times yyyyMMddTHHmmss.ffffff in UTC, ranges written END/BEGIN and answered from BEGIN on.
 */
final class AxxonNextRoutes {
    record Export(String id, Cam cam, long begin, long end, String format, long started) {}

    private final World w;
    private final String host;
    private final Map<String, Export> exports = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> searches = new ConcurrentHashMap<>();
    /** Archive streams by the id the app gave them, with the time of the frame last sent. */
    private final Map<String, Long> playing = new ConcurrentHashMap<>();
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    private final AtomicInteger sessions = new AtomicInteger();

    AxxonNextRoutes(World w) {
        this.w = w;
        host = w.server.get("host").getAsString();
    }

    private String ap(Cam c, int stream) { return host + "/DeviceIpint." + c.id() + "/SourceEndpoint.video:0:" + stream; }

    private String detector(Cam c, int i) { return host + "/AVDetector." + c.id() + i + "/EventSupplier"; }

    private String telemetry(Cam c) { return host + "/DeviceIpint." + c.id() + "/TelemetryControl.0"; }

    private String storage() { return "hosts/" + host + "/MultimediaStorage." + w.server.get("storage").getAsString() + "/MultimediaStorage"; }

    private static String strip(String id) { return id.startsWith("hosts/") ? id.substring(6) : id; }

    /** The camera of any of its video source ids, with or without the hosts/ prefix. */
    private Cam cam(String vs) {
        String id = strip(vs);
        for (Cam c : w.cams) if (id.startsWith(host + "/DeviceIpint." + c.id() + "/")) return c;
        throw Req.fail(404, "unknown video source " + vs);
    }

    private static int stream(String vs, Cam c) {
        try {
            int i = Integer.parseInt(vs.substring(vs.lastIndexOf(':') + 1));
            return i < c.streams().size() ? i : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The range of .../{END}/{BEGIN}: low, high, and +1 when it runs upwards from BEGIN, -1 downwards. */
    private static long[] span(String end, String begin) {
        long e = parseAx(end), b = parseAx(begin);
        return new long[]{Math.min(b, e), Math.max(b, e), b <= e ? 1 : -1};
    }

    boolean handle(Req r) throws IOException {
        switch (r.s(0)) {
            case "product": r.json(w.server.get("axxonnextVersion")); return true;
            case "camera": cameraList(r); return true;
            case "video-sources": case "video-origins": r.json(origins()); return true;
            case "layouts": r.json(layouts()); return true;
            case "group": group(r); return true;
            case "macro": macro(r); return true;
            case "archive": archive(r); return true;
            case "live": live(r); return true;
            case "statistics": statistics(r); return true;
            case "hosts": hosts(r); return true;
            case "audit": audit(r); return true;
            case "search": search(r); return true;
            case "export": export(r); return true;
            case "control": telemetry(r); return true;
            case "notifications": push(w, r, 1); return true;
            default: return false;
        }
    }

    // ---- configuration

    private void cameraList(Req r) throws IOException {
        String filter = r.q("filter", "").toLowerCase();
        int from = r.qi("next_page", 0), limit = r.qi("limit", 1000);
        List<Object> all = new ArrayList<>();
        for (Cam c : w.cams) if (c.name().toLowerCase().contains(filter) || ap(c, 0).toLowerCase().contains(filter)) all.add(camera(c));
        List<Object> page = Req.page(all, from, limit);
        r.json(obj("cameras", page, "nextPageToken", from + page.size() < all.size() ? String.valueOf(from + page.size()) : ""));
    }

    private Map<String, Object> camera(Cam c) {
        List<Object> streams = new ArrayList<>(), detectors = new ArrayList<>();
        for (int i = 0; i < c.streams().size(); i++)
            streams.add(obj("accessPoint", "hosts/" + ap(c, i), "default", i == 0, "storage", "", "storageDisplayName", "", "isEmbedded", false));
        for (int i = 0; i < c.detectors().size(); i++)
            detectors.add(obj("events", c.detectors().get(i).events(), "accessPoint", "hosts/" + detector(c, i), "displayName", c.detectors().get(i).name(), "isActivated", true));
        Object feature = obj("isAbsolute", true, "isContinous", true, "isAuto", false, "isRelative", false);
        return obj("displayName", c.name(), "displayId", c.id(), "isActivated", true, "comment", c.comment(), "ipAddress", c.ip(),
                "model", c.model(), "vendor", c.vendor(), "latitude", text(c.lat()), "longitude", text(c.lon()), "azimuth", text(c.azimuth()),
                "videoStreams", streams, "detectors", detectors, "groups", c.groups(),
                "archives", List.of(obj("accessPoint", "hosts/" + ap(c, 0), "default", true, "storage", storage(),
                        "storageDisplayName", w.server.get("storage").getAsString(), "isEmbedded", false)),
                "audioStreams", c.mic() ? List.of(obj("accessPoint", "hosts/" + host + "/DeviceIpint." + c.id() + "/SourceEndpoint.audio:0")) : List.of(),
                "ptzs", c.ptz() ? List.of(obj("is_active", true, "accessPoint", "hosts/" + telemetry(c), "areaZoom", true, "pointMove", true,
                        "move", feature, "zoom", feature, "focus", feature, "iris", feature)) : List.of());
    }

    private static String text(Double d) { return d == null ? "" : String.valueOf(d); }

    private Map<String, Object> origins() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Cam c : w.cams)
            for (int i = 0; i < c.streams().size(); i++)
                m.put(ap(c, i), obj("state", c.state(), "origin", ap(c, 0), "friendlyNameShort", c.name(), "friendlyNameLong", c.id() + "." + c.name()));
        return m;
    }

    private List<Object> layouts() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : w.server.getAsJsonArray("layouts")) {
            JsonObject l = e.getAsJsonObject();
            List<Object> cells = new ArrayList<>();
            for (JsonElement id : l.getAsJsonArray("cameras")) {
                Cam c = w.cam(id.getAsString());
                Map<String, Double> f = c.fisheye() == null ? Map.of("x", 0.0, "y", 0.0, "zoom", 1.0) : c.fisheye();
                Object zoom = obj("IsPanomorphOn", c.fisheye() != null, "IsEmpty", c.fisheye() == null, "CameraPosition", 0,
                        "ZoomParameters", obj("type", c.fisheye() != null ? "panomorph" : "", "IsEmpty", c.fisheye() == null,
                                "ZoomPoint", obj("IsEmpty", false, "X", f.get("x"), "Y", f.get("y")), "ZoomValue", f.get("zoom")));
                cells.add(obj("Key", cells.size(), "Value", obj("camera_adapter", "hosts/" + ap(c, 0), "position", cells.size(),
                        "video_parameters", obj("default_digital_zoom_info", zoom))));
            }
            out.add(obj("layout_id", str(l, "id"), "display_name", str(l, "name"), "name", str(l, "name"), "version", 1, "cells", cells));
        }
        return out;
    }

    private void group(Req r) throws IOException {
        JsonObject root = w.server.getAsJsonObject("groups");
        if (r.n() == 1) {
            r.json(obj("groups", List.of(groupTree(root))));
        } else if (r.s(1).equals("contains")) {
            r.json(obj("groups", cam(r.join(2, r.n())).groups()));
        } else {
            if (!groupIds(root, new HashSet<>()).contains(r.s(1))) throw Req.fail(404, "unknown group " + r.s(1));
            List<String> members = new ArrayList<>();
            for (Cam c : w.cams) if (r.s(1).equals("root") || c.groups().contains(r.s(1))) members.add("hosts/" + ap(c, 0));
            r.json(obj("members", members));
        }
    }

    private Map<String, Object> groupTree(JsonObject g) {
        List<Object> children = new ArrayList<>();
        if (g.has("groups")) for (JsonElement e : g.getAsJsonArray("groups")) children.add(groupTree(e.getAsJsonObject()));
        String id = str(g, "id");
        long count = id.equals("root") ? w.cams.size() : w.cams.stream().filter(c -> c.groups().contains(id)).count();
        return obj("Id", id, "Brief", str(g, "name"), "Description", str(g, "description"), "ObjectCount", count, "groups", children);
    }

    private static Set<String> groupIds(JsonObject g, Set<String> into) {
        into.add(str(g, "id"));
        if (g.has("groups")) for (JsonElement e : g.getAsJsonArray("groups")) groupIds(e.getAsJsonObject(), into);
        return into;
    }

    private void macro(Req r) throws IOException {
        if (r.s(1).equals("list")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : w.server.getAsJsonArray("macros")) {
                JsonObject m = e.getAsJsonObject();
                if (r.q("exclude_auto") == null || !m.has("auto")) list.add(obj("id", str(m, "id"), "name", str(m, "name")));
            }
            r.json(obj("macroCommands", list));
        } else if (r.s(1).equals("execute") && r.n() == 3) {
            w.runMacro(r.s(2), r.user());
            r.json(obj());
        } else {
            throw Req.fail(404, "unknown macro call");
        }
    }

    // ---- archive: events, contents, calendar, media

    private void archive(Req r) throws IOException {
        int n = r.n();
        switch (r.s(1)) {
            case "events": events(r); return;
            case "contents": contents(r); return;
            case "calendar": {
                long[] s = span(r.s(n - 2), r.s(n - 1));
                // the days in milliseconds from the NTP epoch (1900), 2208988800 s before 1970's
                List<Long> days = new ArrayList<>();
                for (long d : w.days(cam(r.join(2, n - 2)), s[0], s[1])) days.add(d + 2208988800000L);
                r.json(days);
                return;
            }
            case "media": media(r); return;
            default: throw Req.fail(404, "unknown archive call");
        }
    }

    /**
     * Events between the two times of the path, walked from the first to the second (the client
     * puts its "from" first on servers of 4.1.0.5678 and later): a first time later than the
     * second lists them newest first.
     */
    private void events(Req r) throws IOException {
        long[] s = span(r.s(r.n() - 2), r.s(r.n() - 1));
        String vs = r.join(3, r.n() - 2);
        Cam only = vs.isEmpty() ? null : cam(vs);
        int offset = r.qi("offset", 0), limit = r.qi("limit", 100);
        List<Object> out = new ArrayList<>();
        int total;
        if (r.s(2).equals("alerts")) {
            List<Alert> all = w.alerts(s[0], s[1]);
            all.removeIf(a -> only != null && a.cam() != only);
            if (s[2] > 0) Collections.reverse(all);
            total = all.size();
            for (Alert a : Req.page(all, offset, limit))
                out.add(obj("id", a.id(), "type", "alert", "reasons", a.reasons(), "initiator", a.user(), "zone", "hosts/" + ap(a.cam(), 0),
                        "raisedAt", ax(a.time()), "reaction", obj("message", a.message(), "reactedAt", ax(a.time() + 90_000),
                                "user", a.user(), "severity", a.severity())));
        } else if (r.s(2).equals("detectors")) {
            Set<String> types = new HashSet<>();
            for (String t : r.q("type", "").split(",")) if (!t.isBlank()) types.add(t.trim());
            List<Ev> all = w.events(s[0], s[1]);
            all.removeIf(e -> only != null && e.cam() != only || !types.isEmpty() && !types.contains(e.type()));
            if (s[2] > 0) Collections.reverse(all);
            total = all.size();
            for (Ev e : Req.page(all, offset, limit))
                out.add(obj("id", e.id(), "type", e.type(), "timestamp", ax(e.time()), "origin", "hosts/" + ap(e.cam(), 0),
                        "source", "hosts/" + detector(e.cam(), e.det()), "detectorId", detector(e.cam(), e.det()), "alertState", "happened",
                        "duration", String.valueOf(1 + e.k() % 9), "rectangles", List.of(box(e.k(), true))));
        } else {
            throw Req.fail(404, "unknown event kind " + r.s(2));
        }
        r.json(obj("events", out, "more", offset + out.size() < total));
    }

    /** A detector box that moves from event to event, in frame fractions. */
    private static Map<String, Object> box(long k, boolean asText) {
        double left = 0.05 + k % 6 * 0.1, top = 0.1 + k % 4 * 0.1;
        double[] v = {left, top, left + 0.3, top + 0.4};
        Object[] o = new Object[4];
        for (int i = 0; i < 4; i++) o[i] = asText ? String.format(Locale.ROOT, "%.2f", v[i]) : (Object) (float) v[i];
        return asText ? obj("left", o[0], "top", o[1], "right", o[2], "bottom", o[3], "index", "0")
                : obj("left", o[0], "top", o[1], "right", o[2], "bottom", o[3]);
    }

    private void contents(Req r) throws IOException {
        long[] s = span(r.s(r.n() - 2), r.s(r.n() - 1));
        String what = r.s(2);
        if (what.equals("bookmarks")) {
            bookmarks(r, s);
            return;
        }
        Cam c = cam(r.join(3, r.n() - 2));
        int limit = r.qi("limit", what.equals("frames") ? 250 : 100);
        if (what.equals("intervals")) {
            List<long[]> all = w.intervals(c, s[0], s[1], r.qi("scale", 0) * 1000L);
            if (s[2] < 0) Collections.reverse(all);
            List<Object> out = new ArrayList<>();
            for (long[] a : Req.page(all, 0, limit)) out.add(obj("begin", ax(a[0]), "end", ax(a[1])));
            r.json(obj("intervals", out, "more", all.size() > limit));
        } else if (what.equals("frames")) {
            List<Object> frames = new ArrayList<>();
            int dir = (int) s[2];
            for (long f = w.frame(c, dir > 0 ? s[0] : s[1], dir); f >= s[0] && f <= s[1] && frames.size() <= limit; f = w.frame(c, f + dir * w.step(c), dir))
                frames.add(obj("timestamp", ax(f)));
            r.json(obj("frames", Req.page(frames, 0, limit), "more", frames.size() > limit));
        } else {
            throw Req.fail(404, "unknown archive contents " + what);
        }
    }

    private void bookmarks(Req r, long[] s) throws IOException {
        List<Object[]> all = new ArrayList<>();
        for (JsonElement e : w.server.getAsJsonArray("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            Cam c = w.cam(str(b, "camera"));
            long t0 = w.start + (long) (b.get("at").getAsDouble() * World.HOUR), t1 = t0 + (long) (b.get("hours").getAsDouble() * World.HOUR);
            if (t0 >= s[0] && t0 <= s[1])
                all.add(new Object[]{t0, obj("endpoint", "hosts/" + ap(c, 0), "comment", str(b, "comment"), "begins_at", ax(t0), "ends_at", ax(t1),
                        "timestamp", ax(t0), "is_protected", b.get("protected").getAsBoolean(), "storage_id", storage())});
        }
        all.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]) * (int) s[2]);
        List<Object> out = new ArrayList<>();
        for (Object[] a : Req.page(all, r.qi("offset", 0), r.qi("limit", 100))) out.add(a[1]);
        r.json(obj("events", out, "more", r.qi("offset", 0) + out.size() < all.size()));
    }

    private void media(Req r) throws IOException {
        int n = r.n(), on = r.seg.indexOf("time-on");
        if (r.s(2).equals("stop")) {
            boolean was = playing.containsKey(r.s(3));
            if (was) stopped.add(r.s(3));
            r.json(obj("result", was));
        } else if (on >= 0) {
            positions(r, r.join(2, on));
        } else {
            Cam c = cam(r.join(2, n - 1));
            long t = parseAx(r.s(n - 1));
            int h = r.qi("h", 0);
            if (r.q("speed") != null) {
                play(r, c, t, h);
                return;
            }
            long f = w.frame(c, t, 1);
            if (f < 0 || f - t > r.qi("threshold", 60_000)) f = w.frame(c, t, -1);
            if (f < 0) throw Req.fail(404, "no frame at " + ax(t));
            r.image("image/jpeg", w.jpeg(c.color(), h), "X-Video-Original-Time", ax(f));
        }
    }

    /**
     * Archive from t on (backwards for a negative speed), one part per recorded frame, until the
     * archive or a stop ends it; with format=mp4 (the H.264 player's URL) one mdat box per frame
     * after an ftyp box instead, refused as live mp4 is.
     */
    private void play(Req r, Cam c, long t, int h) throws IOException {
        int speed = r.qi("speed", 1) == 0 ? 1 : r.qi("speed", 1), dir = speed < 0 ? -1 : 1;
        String id = r.q("id", UUID.randomUUID().toString());
        long f = w.frame(c, t, dir), step = w.step(c);
        if (f < 0) throw Req.fail(404, "no archive from " + ax(t));
        boolean mp4 = "mp4".equals(r.q("format"));
        if (mp4 && !w.mp4) throw Req.fail(415, "the archive of camera " + c.id() + " is not served as mp4");
        w.audit(49, "user", r.user(), "camera", c.name());
        byte[] image = w.jpeg(c.color(), h);
        OutputStream out = mp4 ? r.stream("video/mp4") : r.multipart();
        w.streams.incrementAndGet();
        try {
            if (mp4) out.write(FTYP);
            for (; f >= 0 && !stopped.remove(id); f = w.frame(c, f + dir * step, dir)) {
                playing.put(id, f);
                if (mp4) mdat(out, image);
                else r.part(out, "image/jpeg", image, "X-Video-Original-Time", ax(f));
                Thread.sleep(Math.max(20, step / Math.abs(speed)));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            playing.remove(id);
            w.streams.decrementAndGet();
        }
    }

    /** Server-sent events with the time of the frame that archive stream id last sent, while it plays. */
    private void positions(Req r, String id) throws IOException {
        OutputStream out = r.stream("text/event-stream");
        Long last = null;
        try {
            for (int idle = 0; idle < 12; ) {
                Long t = playing.get(id);
                if (t == null && last != null) break;
                if (t == null) idle++;
                else if (!t.equals(last)) out.write(("data: {\"timestamp\":\"" + ax(last = t) + "\"}\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void live(Req r) throws IOException {
        boolean snapshot = r.s(2).equals("snapshot");
        String vs = r.join(snapshot ? 3 : 2, r.n());
        Cam c = cam(vs);
        int h = r.qi("h", 0);
        if (!c.online()) throw Req.fail(503, "camera " + c.id() + " is " + c.state());
        w.log((snapshot ? "frame" : "frames") + " of camera " + c.id() + " at width " + h);
        if (snapshot) {
            r.image("image/jpeg", w.jpeg(c.color(), h), "X-Video-Original-Time", ax(System.currentTimeMillis()));
            return;
        }
        if ("mp4".equals(r.q("format"))) {
            mp4(r, c, stream(vs, c));
            return;
        }
        double fps = Math.min(25, Math.max(0.2, r.qd("fr", 0) > 0 ? r.qd("fr", 0) : c.streams().get(stream(vs, c)).fps()));
        w.audit(50, "user", r.user(), "camera", c.name());
        byte[] image = w.jpeg(c.color(), h);
        OutputStream out = r.multipart();
        w.streams.incrementAndGet();
        try {
            while (true) {
                r.part(out, "image/jpeg", image, "X-Video-Original-Time", ax(System.currentTimeMillis()));
                Thread.sleep((long) (1000 / fps));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            w.streams.decrementAndGet();
        }
    }

    /**
     * live/media/{vs}?format=mp4, the URL the app's H.264 player (libVLC) plays: an H.264/H.265
     * stream as an endless fragmented-MP4-shaped body, an ftyp box and then one mdat box per frame
     * at the stream's rate, each carrying the frame's picture (nothing is encoded; the libVLC
     * stand-in reads bytes and draws nothing). A stream of another codec, or any while mp4 is
     * switched off (StandInServer.serveMp4), is refused with 415, as a server that cannot remux it.
     */
    private void mp4(Req r, Cam c, int stream) throws IOException {
        World.Stream s = c.streams().get(stream);
        if (!w.mp4 || !s.codec().startsWith("H26")) {
            w.log("live mp4 of camera " + c.id() + " stream " + stream + " refused");
            throw Req.fail(415, "stream " + stream + " of camera " + c.id() + " (" + s.codec() + ") is not served as mp4");
        }
        w.log("live mp4 of camera " + c.id() + " stream " + stream + " served");
        w.audit(50, "user", r.user(), "camera", c.name());
        byte[] image = w.jpeg(c.color(), r.qi("h", 0));
        OutputStream out = r.stream("video/mp4");
        w.streams.incrementAndGet();
        try {
            out.write(FTYP);
            while (true) {
                mdat(out, image);
                Thread.sleep((long) (1000 / Math.min(25, Math.max(1, s.fps()))));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            w.streams.decrementAndGet();
        }
    }

    private static final byte[] FTYP = box("ftyp", "isom\0\0\2\0isomiso6mp41".getBytes(StandardCharsets.ISO_8859_1));

    private void mdat(OutputStream out, byte[] frame) throws IOException {
        out.write(box("mdat", frame));
        out.flush();
        w.bytesOut.addAndGet(frame.length + 8);
    }

    /** An MP4 box: 32-bit size, type, body. */
    private static byte[] box(String type, byte[] body) {
        return java.nio.ByteBuffer.allocate(8 + body.length).putInt(8 + body.length)
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body).array();
    }

    // ---- statistics, hosts, audit

    private void statistics(Req r) throws IOException {
        if (r.method.equals("POST")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (JsonElement e : r.json().getAsJsonArray()) m.put(e.getAsString(), statistic(e.getAsString()));
            r.json(m);
        } else if (r.s(1).equals("hardware")) {
            r.json(r.s(2).equals("domain") ? w.server.get("hardware") : w.server.getAsJsonArray("hardware").get(0));
        } else if (r.s(1).equals("webserver")) {
            long now = System.currentTimeMillis(), up = Math.max(1, (now - w.start) / 1000);
            r.json(obj("now", ax(now), "requests", w.requests.get(), "requestsPerSecond", w.requests.get() / up, "bytesOut", w.bytesOut.get(),
                    "bytesOutPerSecond", w.bytesOut.get() / up, "streams", w.streams.get(), "uptime", up));
        } else {
            r.json(statistic(r.join(1, r.n())));
        }
    }

    private Map<String, Object> statistic(String vs) {
        Cam c = cam(vs);
        World.Stream s = c.streams().get(stream(vs, c));
        boolean on = c.online();
        int fourcc = 0;
        for (int i = 3; i >= 0; i--) fourcc = fourcc << 8 | (i < s.codec().length() ? s.codec().charAt(i) : ' ');
        return obj("streamType", on ? fourcc : 0, "bitrate", on ? s.bitrate() : 0, "mediaType", 1, "width", on ? s.width() : 0,
                "height", on ? s.height() : 0, "fps", on ? s.fps() : 0);
    }

    private void hosts(Req r) throws IOException {
        if (r.n() == 1) {
            r.json(List.of(host));
        } else if (r.s(1).equals(host)) {
            r.json(w.server.get("hostInfo"));
        } else {
            throw Req.fail(404, "unknown host " + r.s(1));
        }
    }

    /** audit/{host}/{begin}/{end}?filter=types, where types are numbers and ranges such as 3,7 or 0-1000. */
    private void audit(Req r) throws IOException {
        if (r.n() == 4 && !r.s(1).equals(host)) throw Req.fail(404, "unknown host " + r.s(1));
        long[] s = span(r.s(r.n() - 1), r.s(r.n() - 2));
        List<int[]> ranges = new ArrayList<>();
        for (String t : r.q("filter", "0-1000").split("[,|]")) {
            String[] ab = t.trim().split("-");
            if (!ab[0].isEmpty()) ranges.add(new int[]{Integer.parseInt(ab[0]), Integer.parseInt(ab[ab.length - 1])});
        }
        List<World.Audit> all = new ArrayList<>();
        for (World.Audit a : w.audit)
            if (a.time() >= s[0] && a.time() <= s[1] && ranges.stream().anyMatch(g -> a.type() >= g[0] && a.type() <= g[1])) all.add(a);
        all.sort((a, b) -> Long.compare(b.time(), a.time()));
        List<Object> out = new ArrayList<>();
        for (World.Audit a : all) out.add(obj("eventType", a.type(), "timestamp", ax(a.time()), "data", a.data()));
        r.json(obj("events", out));
    }

    // ---- search by face or plate: results are kept under a guid named in Location

    private void search(Req r) throws IOException {
        String type = r.s(1);
        if (r.method.equals("POST")) {
            long[] s = span(r.s(r.n() - 1), r.s(r.n() - 2));
            JsonObject body = r.jsonObject();
            List<Map<String, Object>> found = new ArrayList<>();
            if (type.equals("face")) {
                Set<String> sources = new HashSet<>();
                if (body.has("sources")) for (JsonElement e : body.getAsJsonArray("sources")) sources.add(strip(e.getAsString()));
                double least = w.server.get("faceLikeness").getAsDouble();
                for (Ev e : w.events(s[0], s[1])) {
                    if (!e.d().faces() || !sources.isEmpty() && !sources.contains(detector(e.cam(), e.det()))) continue;
                    double like = World.likeness(str(body, "image"), w.persons.get((int) (e.k() % w.persons.size())).color());
                    if (like >= least) found.add(obj("origin", "hosts/" + ap(e.cam(), 0), "timestamp", ax(e.time()), "accuracy", (float) like, "position", box(e.k(), false), "plates", List.of()));
                }
                found.sort((a, b) -> Float.compare((Float) b.get("accuracy"), (Float) a.get("accuracy")));
                w.audit(53, "user", r.user());
            } else if (type.equals("auto")) {
                String det = strip(r.join(2, r.n() - 2));
                StringBuilder glob = new StringBuilder();
                for (char ch : str(body, "plate").isEmpty() ? new char[]{'*'} : str(body, "plate").toCharArray())
                    glob.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
                Pattern plate = Pattern.compile(glob.toString(), Pattern.CASE_INSENSITIVE);
                for (Ev e : w.events(s[0], s[1]))
                    if (e.plate() != null && detector(e.cam(), e.det()).equals(det) && plate.matcher(e.plate()).matches())
                        found.add(obj("origin", "hosts/" + ap(e.cam(), 0), "timestamp", ax(e.time()), "accuracy", 1f, "position", box(e.k(), false), "plates", List.of(e.plate())));
                w.audit(54, "user", r.user());
            } else {
                throw Req.fail(404, "unknown search " + type);
            }
            String guid = UUID.randomUUID().toString();
            searches.put(guid, found);
            w.log(type + " search " + guid + " found " + found.size());
            r.header("Location", r.base() + "search/" + type + "/" + guid).send(202, null, new byte[0]);
            return;
        }
        List<Map<String, Object>> found = searches.get(r.s(2));
        if (found == null) throw Req.fail(404, "unknown search " + r.s(2));
        if (r.method.equals("DELETE")) {
            searches.remove(r.s(2));
            r.ok();
        } else {
            r.json(obj("events", Req.page(found, r.qi("offset", 0), r.qi("limit", 100))));
        }
    }

    // ---- export jobs: in progress for exportMillis, then done with one file of the recorded frames

    private void export(Req r) throws IOException {
        if (r.method.equals("POST") && r.s(1).equals("archive")) {
            Cam c = cam(r.join(2, r.n() - 2));
            long a = parseAx(r.s(r.n() - 2)), b = parseAx(r.s(r.n() - 1));
            String format = str(r.jsonObject(), "format");
            if (format.isEmpty()) throw Req.fail(400, "format missing");
            Export x = new Export(UUID.randomUUID().toString(), c, Math.min(a, b), Math.max(a, b), format, System.currentTimeMillis());
            exports.put(x.id(), x);
            w.audit(30, "user", r.user(), "camera", c.name());
            w.log("export " + x.id() + " of camera " + c.id() + " started (" + format + ")");
            r.header("Location", r.base() + "export/" + x.id()).send(202, null, new byte[0]);
            return;
        }
        Export x = exports.get(r.s(1));
        if (x == null) throw Req.fail(404, "unknown export " + r.s(1));
        if (r.method.equals("DELETE")) {
            exports.remove(x.id());
            w.log("export " + x.id() + " finished");
            r.ok();
            return;
        }
        double progress = Math.min(1, (System.currentTimeMillis() - x.started()) / w.server.get("exportMillis").getAsDouble());
        List<Long> frames = new ArrayList<>();
        boolean still = x.format().equals("jpg") || x.format().equals("pdf") || x.begin() == x.end();
        for (long t = x.begin(); (still ? frames.isEmpty() && t <= x.end() + 60_000 : t <= x.end() && frames.size() < 60); t += 1000) {
            long f = w.frame(x.cam(), t, 1);
            if (f >= 0 && f - t < 1000) frames.add(f);
        }
        String name = "camera" + x.cam().id() + "_" + World.axPlain(x.begin()) + "." + x.format();
        int state = progress < 1 ? 1 : frames.isEmpty() ? 3 : 2;
        if (r.s(2).equals("status")) {
            r.json(obj("id", x.id(), "state", state, "progress", (float) progress, "error", state == 3 ? "no archive in that range" : "",
                    "files", state == 2 ? List.of(name) : List.of()));
        } else if (r.s(2).equals("file") && state == 2 && name.equals(r.q("name", name))) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (Long ignored : frames) file.write(w.jpeg(x.cam().color(), 240));
            w.log("export " + x.id() + " downloaded (" + file.size() + " bytes)");
            r.header("Content-Disposition", "attachment; filename=" + name).send(200, "application/octet-stream", file.toByteArray());
        } else {
            throw Req.fail(404, "no such export file");
        }
    }

    // ---- telemetry: one session per PTZ, kept alive by keepalive, needed by every move

    private void telemetry(Req r) throws IOException {
        Cam c = null;
        for (Cam k : w.cams) if (k.ptz() && telemetry(k).equals(strip(r.s(r.n() - 1)))) c = k;
        if (c == null) throw Req.fail(404, "unknown telemetry " + r.s(r.n() - 1));
        World.Ptz p = w.ptz(c);
        String op = r.join(2, r.n() - 1);
        long now = System.currentTimeMillis();
        int pos = r.qi("pos", -1);
        synchronized (p) {
            boolean held = p.session > 0 && now - p.seen < w.server.get("ptzSessionSeconds").getAsLong() * 1000;
            if (op.equals("session/acquire")) {
                if (held) throw Req.fail(409, "PTZ session " + p.session + " is held");
                p.session = sessions.incrementAndGet();
                p.seen = now;
                w.log("ptz session " + p.session + " acquired on camera " + c.id() + " by " + r.user());
                r.json(obj("session_id", p.session));
                return;
            }
            if (op.equals("preset/info")) {
                r.json(new TreeMap<>(p.labels));
                return;
            }
            if (!held || r.qi("session_id", -1) != p.session) throw Req.fail(403, "no PTZ session " + r.q("session_id"));
            p.seen = now;
            boolean absolute = r.q("mode", "").equals("absolute");
            switch (op) {
                case "session/keepalive": break;
                case "session/release": w.log("ptz session " + p.session + " released on camera " + c.id()); p.session = -1; break;
                case "preset/set": p.labels.put(pos, r.q("label", "Preset " + pos)); p.spots.put(pos, new double[]{p.pan, p.tilt, p.zoom}); break;
                case "preset/remove": if (p.labels.remove(pos) == null) throw Req.fail(404, "no preset " + pos); p.spots.remove(pos); break;
                case "preset/go": {
                    double[] spot = p.spots.get(pos);
                    if (spot == null) throw Req.fail(404, "no preset " + pos);
                    p.pan = spot[0]; p.tilt = spot[1]; p.zoom = spot[2];
                    break;
                }
                case "move": p.pan = (absolute ? 0 : p.pan) + r.qd("pan", 0); p.tilt = (absolute ? 0 : p.tilt) + r.qd("tilt", 0); break;
                case "zoom": p.zoom = Math.max(1, (absolute ? 0 : p.zoom) + r.qd("value", 0)); break;
                case "move/point": case "zoom/area":
                    p.pan += (r.qd("x", 0.5) - 0.5) * 60 / p.zoom;
                    p.tilt -= (r.qd("y", 0.5) - 0.5) * 40 / p.zoom;
                    if (op.equals("zoom/area")) p.zoom = Math.min(30, p.zoom / Math.max(0.05, Math.max(r.qd("w", 1), r.qd("h", 1))));
                    break;
                case "focus": case "iris": case "auto": break;
                default: throw Req.fail(404, "unknown telemetry call " + op);
            }
            if (!op.startsWith("session")) {
                w.audit(63, "user", r.user(), "camera", c.name());
                String asked = op.equals("zoom") ? String.format(" by %.2f", r.qd("value", 0))
                        : op.startsWith("zoom/") ? String.format(" x %.3f y %.3f w %.3f h %.3f", r.qd("x", 0), r.qd("y", 0), r.qd("w", 0), r.qd("h", 0)) : "";
                w.log(String.format("ptz %s on camera %s%s%s: pan %.1f tilt %.1f zoom %.2f", op, c.id(), pos >= 0 ? " preset " + pos : "", asked, p.pan, p.tilt, p.zoom));
            }
            r.json(obj());
        }
    }

    // ---- push subscriptions, shared with the Intellect kind (under secure/)

    static void push(World w, Req r, int at) throws IOException {
        String what = r.s(at);
        if (r.method.equals("DELETE") && what.equals("subscription")) {
            if (w.pushes.remove(r.s(at + 1)) == null) throw Req.fail(404, "no subscription for " + r.s(at + 1));
            w.log("push unsubscribed " + r.s(at + 1));
            r.ok();
            return;
        }
        if (!r.method.equals("POST")) throw Req.fail(405, "use POST");
        JsonObject b = r.jsonObject();
        switch (what) {
            case "subscription":
                if (str(b, "deviceToken").isEmpty()) throw Req.fail(400, "deviceToken missing");
                w.pushes.put(str(b, "deviceToken"), b);
                w.log("push subscribed " + str(b, "deviceToken") + " for server " + str(b, "serverId") + " (" + str(b, "os") + ")");
                break;
            case "snooze":
                w.pushes.values().forEach(s -> s.addProperty("snoozeUntil", str(b, "snoozeUntil")));
                w.log("push snoozed until " + str(b, "snoozeUntil"));
                break;
            case "clear": w.log("push cleared for event " + str(b, "eventId")); break;
            case "test":
                if (!w.pushes.containsKey(str(b, "deviceToken"))) throw Req.fail(404, "device not subscribed");
                w.log("push test sent to " + str(b, "deviceToken"));
                break;
            default: throw Req.fail(404, "unknown notifications call " + what);
        }
        r.ok();
    }
}
