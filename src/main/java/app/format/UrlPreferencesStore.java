package app.format;

import android.content.SharedPreferences;

import app.cookie.CookieCodec;
import app.cookie.PageStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps the cloud session's cookies in SharedPreferences, one entry per cookie under
 * "scheme://domain/path|name", the cookie encoded by CookieCodec. Entries that no longer decode are
 * dropped when read.
 */
public final class UrlPreferencesStore implements PageStore {

    private final SharedPreferences preferences;

    public UrlPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public void addAll(Collection<Cookie> pages) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : pages) {
            editor.putString(key(cookie), new CookieCodec().encode(cookie));
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> pages) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : pages) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public List<Cookie> getPages() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (!entry.getKey().contains("://") || !(entry.getValue() instanceof String)) {
                continue;
            }
            Cookie cookie = new CookieCodec().decode((String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
