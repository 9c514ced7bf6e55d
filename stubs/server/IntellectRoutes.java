package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import stubs.server.World.Cam;
import stubs.server.World.Ev;
import stubs.server.World.Person;

import static stubs.server.World.in;
import static stubs.server.World.obj;
import static stubs.server.World.parseIn;
import static stubs.server.World.str;

/**
 * The Intellect kind of the stand-in server: the paths of the app's IntellectApi interfaces
 * (secure/configuration with object states and actions, macros, barcode, building plans, persons,
 * events, the video action.do commands for live, archive, intervals, PTZ and audio, push) and the
 * face server under secure/face/N/firserver/. Ids are Intellect's TYPE:extId (CAM:1, GRAY:1), times
 * yyyy-MM-ddTHH:mm:ss.SSS+00:00.
 */
final class IntellectRoutes {
    /** A quarter second of a 440 Hz tone, 16-bit big-endian PCM at 8000 samples per second. */
    private static final byte[] TONE = tone();

    private final World w;

    IntellectRoutes(World w) { this.w = w; }

    boolean handle(Req r) throws IOException {
        if (r.s(0).equals("product")) {
            r.text(200, w.server.get("intellectVersion").getAsString());
            return true;
        }
        if (!r.s(0).equals("secure")) return false;
        switch (r.s(1)) {
            case "configuration": configuration(r); return true;
            case "actions": macros(r); return true;
            case "barcode": barcode(r); return true;
            case "kartas": plans(r); return true;
            case "persons": persons(r); return true;
            case "events": events(r); return true;
            case "video": video(r); return true;
            case "notifications": AxxonNextRoutes.push(w, r, 2); return true;
            case "face": face(r); return true;
            default: return false;
        }
    }

    private Cam cam(String id) {
        if (id == null || id.isEmpty()) throw Req.fail(400, "no camera given");
        return w.cam(id.substring(id.indexOf(':') + 1));
    }

    // ---- configuration: objects, their states and actions

    private List<Object> entities() {
        JsonObject region = w.intellect.getAsJsonObject("region");
        String monitor = "", monitorName = "";
        for (JsonElement e : w.intellect.getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "type").equals("MONITOR") && monitor.isEmpty()) { monitor = str(o, "extId"); monitorName = str(o, "name"); }
        }
        List<Object> out = new ArrayList<>();
        for (Cam c : w.cams) {
            List<Object> presets = new ArrayList<>();
            if (c.ptz()) new TreeMap<>(w.ptz(c).labels).forEach((pos, label) -> presets.add(obj("id", pos, "name", label)));
            String where = c.lat() == null ? "" : String.format(Locale.ROOT, " [%s, %s, %s]", c.lat(), c.lon(), c.azimuth() == null ? 0 : c.azimuth());
            out.add(obj("type", "CAM", "extId", c.id(), "id", "CAM:" + c.id(), "regionId", str(region, "id"), "regionName", str(region, "name"),
                    "regionDescription", "", "zoneId", str(region, "id"), "zoneName", str(region, "name"), "name", c.name() + where,
                    "telemetryId", c.ptz() ? "TELEMETRY:" + c.id() : null, "micId", c.mic() ? "MIC:" + c.id() : null,
                    "speakerId", c.mic() ? "SPEAKER:" + c.id() : null, "state", state("CAM:" + c.id()), "monitorId", monitor,
                    "monitorName", monitorName, "presets", presets, "latitide", c.lat() == null ? 0 : c.lat(),
                    "longitude", c.lon() == null ? 0 : c.lon(), "geo_angle", c.azimuth() == null ? 0 : c.azimuth()));
        }
        for (JsonElement e : w.intellect.getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = str(o, "type") + ":" + str(o, "extId");
            o.addProperty("id", id);
            o.add("state", World.GSON.toJsonTree(state(id)));
            if (!o.has("regionId")) { o.addProperty("regionId", str(region, "id")); o.addProperty("regionName", str(region, "name")); }
            out.add(o);
        }
        return out;
    }

    private Map<String, Object> state(String id) {
        String state = w.states.get(id);
        if (state == null) throw Req.fail(404, "unknown object " + id);
        JsonObject names = w.intellect.getAsJsonObject("stateNames");
        return obj("type", id.substring(0, id.indexOf(':')), "fullState", names.has(state) ? names.get(state).getAsString() : state, "id", state);
    }

    private void configuration(Req r) throws IOException {
        if (r.n() == 2) {
            r.json(entities());
            return;
        }
        String id = r.s(2);
        Map<String, Object> state = state(id);
        if (r.n() == 3) {
            for (Object e : entities())
                if (id.equals(e instanceof JsonObject ? str((JsonObject) e, "id") : ((Map<?, ?>) e).get("id"))) r.json(e);
        } else if (r.n() == 4 && r.s(3).equals("state")) {
            r.json(state);
        } else if (r.n() == 5 && r.s(4).equals("image.png")) {
            JsonObject colors = w.intellect.getAsJsonObject("stateColors");
            r.image("image/png", w.image(colors.has((String) state.get("id")) ? str(colors, (String) state.get("id")) : "#9e9e9e", 32, 32, "png"));
        } else if (r.n() == 5 && r.s(4).equals("actions")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement a : w.actions(id)) list.add(obj("id", str(a.getAsJsonObject(), "id"), "description", str(a.getAsJsonObject(), "description"), "hidden", false));
            r.json(list);
        } else if (r.n() == 7 && r.s(4).equals("actions") && r.s(6).equals("execute") && r.method.equals("PUT")) {
            execute(r, id, r.s(5));
        }
        if (!r.sent) throw Req.fail(404, "unknown configuration call");
    }

    private void execute(Req r, String object, String action) throws IOException {
        for (JsonElement e : w.actions(object)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id").equals(action)) {
                w.setState(object, str(a, "state"), "action " + action + " by " + r.user());
                r.ok();
                return;
            }
        }
        throw Req.fail(404, "object " + object + " has no action " + action);
    }

    private void macros(Req r) throws IOException {
        if (r.n() == 2) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : w.server.getAsJsonArray("macros")) {
                JsonObject m = e.getAsJsonObject();
                list.add(obj("id", "MACRO:" + str(m, "id"), "description", str(m, "name"), "hidden", m.has("auto")));
            }
            r.json(list);
        } else if (r.n() == 4 && r.s(3).equals("execute")) {
            w.runMacro(r.s(2).substring(r.s(2).indexOf(':') + 1), r.user());
            r.ok();
        } else {
            throw Req.fail(404, "unknown actions call");
        }
    }

    private void barcode(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        w.log("barcode " + str(b, "value") + " read by " + r.user() + (str(b, "image").isEmpty() ? "" : " with a picture"));
        r.ok();
    }

    // ---- building plans, persons, events

    private void plans(Req r) throws IOException {
        JsonArray plans = w.intellect.getAsJsonArray("plans").deepCopy();
        for (JsonElement p : plans) {
            for (JsonElement f : p.getAsJsonObject().getAsJsonArray("layers")) {
                f.getAsJsonObject().addProperty("mapId", str(p.getAsJsonObject(), "id"));
                for (JsonElement pt : f.getAsJsonObject().getAsJsonArray("points")) {
                    pt.getAsJsonObject().addProperty("layerId", str(f.getAsJsonObject(), "id"));
                    pt.getAsJsonObject().addProperty("mapId", str(p.getAsJsonObject(), "id"));
                }
            }
            if (r.n() == 6 && r.s(2).equals(str(p.getAsJsonObject(), "id")) && r.s(3).equals("layers") && r.s(5).equals("image.png")) {
                for (JsonElement f : p.getAsJsonObject().getAsJsonArray("layers")) {
                    JsonObject floor = f.getAsJsonObject();
                    if (str(floor, "id").equals(r.s(4)))
                        r.image("image/png", w.image(str(floor, "color"), floor.get("width").getAsInt(), floor.get("height").getAsInt(), "png"));
                }
            }
        }
        if (r.n() == 2) r.json(plans);
        if (!r.sent) throw Req.fail(404, "unknown plan or floor");
    }

    private void persons(Req r) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Person p : w.persons)
            list.add(obj("person", obj("id", p.id(), "guid", guid(p),
                    "name", p.name(), "surname", p.surname(), "patronymic", p.patronymic(), "comment", p.comment())));
        r.json(list);
    }

    /** secure/events?from&to&count: detector events of the cameras and what the app caused, newest first. */
    private void events(Req r) throws IOException {
        long a = parseIn(r.q("from", in(0))), b = parseIn(r.q("to", in(World.FUTURE))), lo = Math.min(a, b), hi = Math.max(a, b);
        List<Object[]> all = new ArrayList<>();
        for (Ev e : w.events(lo, hi))
            all.add(new Object[]{e.time(), obj("id", e.id(), "objectId", "CAM:" + e.cam().id(), "description", e.d().intellect(), "ts", in(e.time()),
                    "params0", e.d().name(), "params1", " " + e.type(), "params2", e.plate() == null ? "" : " " + e.plate(), "params3", "")});
        for (World.Happening h : w.happenings)
            if (h.time() >= lo && h.time() <= hi)
                all.add(new Object[]{h.time(), obj("id", h.id(), "objectId", h.objectId(), "description", h.description(), "ts", in(h.time()), "params0", h.param())});
        all.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] e : Req.page(all, 0, r.qi("count", 100))) out.add(e[1]);
        r.json(out);
    }

    // ---- secure/video/action.do: live, snapshot, archive frame, play, intervals, PTZ, audio

    private void video(Req r) throws IOException {
        if (!r.s(2).equals("action.do")) throw Req.fail(404, "unknown video call");
        String command = r.q("command", "");
        if ("PTZ".equals(r.q("target"))) {
            ptz(r, command);
            return;
        }
        if (r.q("audio_in") != null || r.q("audio_out") != null) {
            audio(r, command);
            return;
        }
        Cam c = cam(r.q("video_in"));
        long now = System.currentTimeMillis();
        switch (command) {
            case "": {
                if (!c.online()) throw Req.fail(503, "camera " + c.id() + " is " + c.state());
                w.audit(50, "user", r.user(), "camera", c.name());
                double fps = Math.min(25, Math.max(0.2, r.qd("fps", c.streams().get(0).fps())));
                stream(r, c, now, Long.MAX_VALUE, 0, (long) (1000 / fps), r.qi("imageHeight", 0));
                return;
            }
            case "frame.video":
                if (!c.online()) throw Req.fail(503, "camera " + c.id() + " is " + c.state());
                // The snapshot is built from the camera's configured color and stamped with the
                // current time rather than taken from a camera, as a real video server would do.
                r.image("image/jpeg", w.jpeg(c.color(), r.qi("height", 0)), "X-Time", in(now));
                return;
            case "arc.frame": {
                long t = parseIn(r.q("time", in(now))), range = r.qi("range", 10) * 1000L, f = w.frame(c, t, 1);
                if (f < 0 || f - t > range) f = w.frame(c, t, -1);
                if (f < 0 || Math.abs(f - t) > range) throw Req.fail(404, "no frame near " + in(t));
                r.image("image/jpeg", w.jpeg(c.color(), r.qi("height", 0)), "X-Time", in(f));
                return;
            }
            case "arc.play": case "arc.play.reverse": {
                int dir = command.endsWith("reverse") ? -1 : 1;
                long from = parseIn(r.q("time_from", in(now))), to = r.q("time_to") == null ? (dir > 0 ? World.FUTURE : 0) : parseIn(r.q("time_to"));
                double speed = Math.max(0.1, Math.abs(r.qd("speed_factor", 1)));
                w.audit(49, "user", r.user(), "camera", c.name());
                stream(r, c, from, to, dir, (long) (w.step(c) / speed), r.qi("imageHeight", 0));
                return;
            }
            case "arc.intervals": intervals(r, c); return;
            default: throw Req.fail(404, "unknown command " + command);
        }
    }

    /**
     * Multipart frames with X-Time: live (dir 0) every period ms, or the archive from t towards
     * bound (dir +1 or -1) with the detectors' events of each frame as X-Subtitles&lt;detector&gt;.
     */
    private void stream(Req r, Cam c, long t, long bound, int dir, long period, int height) throws IOException {
        long step = w.step(c), f = dir == 0 ? t : w.frame(c, t, dir);
        if (f < 0) throw Req.fail(404, "no archive from " + in(t));
        // The JPEG is made once, before the loop, from the camera's configured color, so every
        // part of a live or archive stream carries the same picture and only X-Time and the
        // subtitle headers change, unlike a real video server whose frames show what the camera
        // saw.
        byte[] image = w.jpeg(c.color(), height);
        OutputStream out = r.multipart();
        w.streams.incrementAndGet();
        try {
            while (f >= 0 && (dir >= 0 ? f <= bound : f >= bound)) {
                List<String> headers = new ArrayList<>(List.of("X-Time", in(f)));
                if (dir != 0)
                    for (Ev e : w.events(f - step + 1, f))
                        if (e.cam() == c) Collections.addAll(headers, "X-Subtitles" + e.det(),
                                Base64.getEncoder().encodeToString((e.d().name() + ": " + e.type()).getBytes(StandardCharsets.UTF_8)));
                r.part(out, "image/jpeg", image, headers.toArray(new String[0]));
                Thread.sleep(Math.max(20, period));
                f = dir == 0 ? System.currentTimeMillis() : w.frame(c, f + dir * step, dir);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            w.streams.decrementAndGet();
        }
    }

    /** arc.intervals as XML records, from time_from towards time_to, joined below split_threshold seconds, paged by offset and max_count. */
    private void intervals(Req r, Cam c) throws IOException {
        long a = parseIn(r.q("time_from", in(0))), b = parseIn(r.q("time_to", in(World.FUTURE)));
        List<long[]> all = w.intervals(c, Math.min(a, b), Math.max(a, b), r.qi("split_threshold", 0) * 1000L);
        if (a > b) Collections.reverse(all);
        int offset = r.qi("offset", 0);
        List<long[]> page = Req.page(all, offset, r.qi("max_count", 1000));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records count=\"").append(page.size())
                .append("\" sort=\"").append(a > b ? "desc" : "asc").append("\" complete=\"").append(offset + page.size() >= all.size() ? "YES" : "NO").append("\">\n");
        for (long[] i : page) xml.append("  <record from=\"").append(in(i[0])).append("\" to=\"").append(in(i[1])).append("\"/>\n");
        r.send(200, "application/xml; charset=utf-8", xml.append("</records>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * PTZ here only changes the pan, tilt and zoom numbers kept in World and logs them, and a
     * command outside the switch still answers OK, whereas a real server drives the camera's
     * telemetry.
     */
    private void ptz(Req r, String command) throws IOException {
        Cam c = cam(r.q("cam.id", r.q("targetid")));
        World.Ptz p = w.ptz(c);
        int speed = r.qi("speed", 5);
        synchronized (p) {
            switch (command) {
                case "UP": p.tilt += speed; break;
                case "DOWN": p.tilt -= speed; break;
                case "LEFT": p.pan -= speed; break;
                case "RIGHT": p.pan += speed; break;
                case "ZOOM_IN": p.zoom = Math.min(30, p.zoom * 1.25); break;
                case "ZOOM_OUT": p.zoom = Math.max(1, p.zoom / 1.25); break;
                case "GO_PRESET": {
                    double[] spot = p.spots.get(r.qi("preset", -1));
                    if (spot == null) throw Req.fail(404, "no preset " + r.q("preset"));
                    p.pan = spot[0]; p.tilt = spot[1]; p.zoom = spot[2];
                    break;
                }
                case "POINTMOVE": case "AREAZOOM":
                    p.pan += (r.qd("x", 0.5) - 0.5) * 60 / p.zoom;
                    p.tilt -= (r.qd("y", 0.5) - 0.5) * 40 / p.zoom;
                    if (command.equals("AREAZOOM")) p.zoom = Math.min(30, p.zoom / Math.max(0.05, Math.max(r.qd("w", 1), r.qd("h", 1))));
                    break;
                default: break;
            }
            w.audit(63, "user", r.user(), "camera", c.name());
            w.log(String.format("ptz %s on camera %s: pan %.1f tilt %.1f zoom %.2f", command, c.id(), p.pan, p.tilt, p.zoom));
        }
        r.text(200, "OK");
    }

    private void audio(Req r, String command) throws IOException {
        String id = r.q("audio_in", r.q("audio_out", ""));
        Cam c = cam(id);
        if (!c.mic()) throw Req.fail(404, "camera " + c.id() + " has no audio");
        if (command.equals("audio.stop")) {
            r.text(200, "OK");
        } else if (command.equals("audio.receive")) {
            // Sound sent for the camera's speaker is only logged by length and then dropped, where
            // a real server would play it on the device.
            w.log("audio for " + id + ": " + r.body.length + " bytes");
            r.text(200, "OK");
        } else if (command.equals("audio.play") || command.equals("arc.play")) {
            boolean live = command.equals("audio.play");
            long t = live ? System.currentTimeMillis() : parseIn(r.q("time_from", in(0))), end = live ? Long.MAX_VALUE : parseIn(r.q("time_to", in(World.FUTURE)));
            OutputStream out = r.multipart();
            try {
                for (; t <= end; t += 250) {
                    if (!live && w.frame(c, t, 1) < 0) break;
                    // Each part, live or archive, is the same quarter second of a 440 Hz tone
                    // rather than sound recorded from the camera's microphone.
                    if (live || w.frame(c, t, 1) - t < 250) r.part(out, "audio/L16;rate=8000;channels=1", TONE, "X-Time", in(t));
                    Thread.sleep(250);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            throw Req.fail(404, "unknown audio command " + command);
        }
    }

    private static byte[] tone() {
        ByteBuffer b = ByteBuffer.allocate(4000);
        for (int i = 0; i < 2000; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }

    // ---- the face server: secure/face/N/firserver/FindFaces, ReadPersons, GetImage/server/image

    private void face(Req r) throws IOException {
        if (!w.states.containsKey("FIRSERVER:" + r.s(2)) || !r.s(3).equals("firserver")) throw Req.fail(404, "no face server " + r.s(2));
        switch (r.s(4)) {
            case "FindFaces": {
                JsonObject b = r.jsonObject();
                List<Object[]> ranked = new ArrayList<>();
                for (Person p : w.persons) ranked.add(new Object[]{World.likeness(str(b, "image"), p.color()), p});
                ranked.sort((x, y) -> Double.compare((Double) y[0], (Double) x[0]));
                List<Object> people = new ArrayList<>();
                for (Object[] x : Req.page(ranked, 0, b.has("findPersons") ? b.get("findPersons").getAsInt() : 100)) people.add(person((Person) x[1], (Double) x[0]));
                w.log("faces looked up on face server " + r.s(2) + ", best " + ((Person) ranked.get(0)[1]).surname());
                // The face rectangle, eye points and ProcessedPersonsDuration are fixed numbers,
                // and persons are ranked by World.likeness between the request's image and each
                // person's color, whereas a real face server locates the face in the picture and
                // compares faces.
                r.json(obj("FaceList", List.of(obj("faceRectLeft", 40, "faceRectTop", 30, "faceRectWidth", 80, "faceRectHeight", 100,
                        "eyeLeftX", 60f, "eyeLeftY", 60f, "eyeRightX", 100f, "eyeRightY", 60f, "ProcessedPersons", w.persons.size(),
                        "ProcessedPersonsDuration", 3, "PersonList", people))));
                return;
            }
            case "ReadPersons": {
                JsonObject b = r.jsonObject();
                Set<String> ids = new HashSet<>();
                if (b.has("id")) for (JsonElement e : b.getAsJsonArray("id")) ids.add(e.getAsString());
                List<Object> all = new ArrayList<>();
                for (Person p : w.persons) if (ids.isEmpty() || ids.contains(guid(p))) all.add(person(p, 0));
                int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 100, page = b.has("page") ? b.get("page").getAsInt() : 1;
                r.json(obj("Status", "OK", "Source", str(b, "server_id"), "Total", all.size(), "PersonList", Req.page(all, (page - 1) * size, size)));
                return;
            }
            case "GetImage":
                for (Person p : w.persons)
                    if (("img" + p.id()).equals(r.s(6)) && r.s(5).equals(r.s(2))) r.image("image/jpeg", w.jpeg(p.color(), 160));
                if (!r.sent) throw Req.fail(404, "no image " + r.s(6));
                return;
            default: throw Req.fail(404, "unknown face server call " + r.s(4));
        }
    }

    /** A person's guid in the configuration, which the face server gives as the person's Id. */
    private static String guid(Person p) {
        return UUID.nameUUIDFromBytes(("person" + p.id()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private Map<String, Object> person(Person p, double sim) {
        return obj("Id", guid(p), "ImageId", "img" + p.id(), "Name", p.name(), "Surname", p.surname(), "Patronymic", p.patronymic(),
                "Department", p.department(), "Comment", p.comment(), "Sim", (float) sim, "Timestamp", in(w.start));
    }
}
