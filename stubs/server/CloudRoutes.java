package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static stubs.server.World.obj;
import static stubs.server.World.str;

/**
 * The cloud service of the stand-in server, the paths of the app's AxxonCloudApi: api/v1/about and,
 * under api/v3/ac-backend/, login with an optional one-time code, logout, token refresh, the
 * user's domains with their licence keys, and domainAddTokens (the app's auth probe). Bearer
 * tokens are handed out at login; a missing or stale one gets 401. Each domain's publicURL points
 * back at this server's https port (the app prefixes https: to it), whose VMS paths accept the
 * access token as ?authToken=.
 */
final class CloudRoutes {
    private final World w;
    /** The https port, where the domains' VMS is served. */
    private final int port;

    CloudRoutes(World w, int port) {
        this.w = w;
        this.port = port;
    }

    boolean handle(Req r) throws IOException {
        if (r.join(0, r.n()).equals("api/v1/about")) {
            r.json(obj("resultObject", w.cloud.get("about"), "messageKey", "", "result", "ok", "statusCode", 200));
            return true;
        }
        if (!r.join(0, 3).equals("api/v3/ac-backend")) return false;
        switch (r.join(3, r.n())) {
            case "users/login": login(r); return true;
            case "users/otp/verify": verify(r); return true;
            case "users/logout": {
                String user = w.accessTokens.remove(bearer(r));
                if (user == null) return refuse(r, "not logged in");
                w.refreshTokens.values().removeIf(user::equals);
                w.log("cloud user " + user + " logged out");
                r.json(obj("key", "", "description", ""));
                return true;
            }
            case "auth/tokens": {
                String user = w.refreshTokens.remove(bearer(r));
                if (user == null) return refuse(r, "refresh token not valid");
                r.json(tokens(user));
                return true;
            }
            case "domainAddTokens":
                if (user(r) == null) return refuse(r, "not logged in");
                r.json(obj("key", "", "description", "", "token", UUID.randomUUID().toString()));
                return true;
            case "domains": {
                JsonObject account = user(r);
                if (account == null) return refuse(r, "not logged in");
                List<Object> all = new ArrayList<>();
                for (JsonObject d : domains(account))
                    all.add(obj("domain", obj("domainId", d.get("domainId").getAsLong(), "userId", account.get("id").getAsInt(), "status", str(d, "status"),
                            "createTime", str(d, "createTime"), "failoverURL", "", "publicURL", "//vmscloud.local:" + port + "/",
                            "webClientURL", "https://vmscloud.local:" + port + "/", "emailLimit", 100, "eventLimit", 1000, "mmSize", 0,
                            "type", str(d, "type"), "name", str(d, "name"), "cloudAuthority", "", "cloudConnKey", ""), "permissions", d.get("permissions")));
                List<Object> page = Req.page(all, r.qi("page[offset]", 0), r.qi("page[limit]", 200));
                r.json(obj("key", "", "description", "", "totalCount", all.size(), "countInPage", page.size(), "domains", page));
                return true;
            }
            default:
                if (r.n() == 6 && r.s(3).equals("domains") && r.s(5).equals("keys")) {
                    JsonObject account = user(r);
                    if (account == null) return refuse(r, "not logged in");
                    for (JsonObject d : domains(account)) {
                        if (!str(d, "domainId").equals(r.s(4))) continue;
                        JsonArray keys = d.getAsJsonArray("keys").deepCopy();
                        for (JsonElement k : keys) k.getAsJsonObject().add("domainId", World.GSON.toJsonTree(obj("Valid", true, "Int64", d.get("domainId").getAsLong())));
                        r.json(obj("key", "", "description", "", "totalCount", keys.size(), "countInPage", keys.size(), "resultObject", keys));
                        return true;
                    }
                    throw Req.fail(404, "no domain " + r.s(4));
                }
                return false;
        }
    }

    private boolean refuse(Req r, String why) throws IOException {
        r.json(401, obj("key", "UNAUTHORIZED", "description", why));
        return true;
    }

    private static String bearer(Req r) {
        String h = r.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    private JsonObject account(String email) {
        for (JsonElement e : w.cloud.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject user(Req r) {
        String email = w.accessTokens.get(bearer(r));
        return email == null ? null : account(email);
    }

    private List<JsonObject> domains(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement d : w.cloud.getAsJsonArray("domains"))
            for (JsonElement id : account.getAsJsonArray("domains"))
                if (id.getAsLong() == d.getAsJsonObject().get("domainId").getAsLong()) list.add(d.getAsJsonObject());
        return list;
    }

    private void login(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        String email = !str(b, "email").isEmpty() ? str(b, "email") : str(b, "login");
        JsonObject account = account(email);
        if (account == null || !str(account, "password").equals(str(b, "password"))) {
            w.log("cloud login refused for " + email);
            refuse(r, "wrong e-mail or password");
        } else if (!str(account, "otp").isEmpty()) {
            r.json(obj("key", "", "description", "", "needOTPCheck", true, "accessToken", "", "refreshToken", ""));
        } else {
            r.json(tokens(str(account, "email")));
        }
    }

    private void verify(Req r) throws IOException {
        JsonObject b = r.jsonObject();
        JsonObject account = account(str(b, "email"));
        if (account == null || str(account, "otp").isEmpty()) refuse(r, "no one-time code was asked for");
        else if (!str(account, "otp").equals(str(b, "otp"))) r.json(403, obj("key", "error.otp.wrong", "description", "wrong one-time code"));
        else r.json(tokens(str(account, "email")));
    }

    private Object tokens(String email) {
        // Both tokens are random UUIDs kept in World's maps with no expiry, so an access token
        // works until logout, whereas a real service limits its access tokens in time, which is
        // what a refresh path is for.
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        w.accessTokens.put(access, email);
        w.refreshTokens.put(refresh, email);
        w.log("cloud user " + email + " signed in");
        return obj("key", "", "description", "", "needOTPCheck", false, "accessToken", access, "refreshToken", refresh);
    }
}
