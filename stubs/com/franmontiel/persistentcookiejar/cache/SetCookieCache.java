package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/** Stand-in for com.franmontiel.persistentcookiejar.cache.SetCookieCache: a set of cookies, one per name, domain, path and security; newer replaces older. */
public class SetCookieCache implements CookieCache {
    private final Map<List<Object>, Cookie> cookies = new LinkedHashMap<>();

    private static List<Object> identity(Cookie c) { return List.of(c.name(), c.domain(), c.path(), c.secure(), c.hostOnly()); }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            List<Object> key = identity(c);
            cookies.remove(key);
            cookies.put(key, c);
        }
    }

    @Override
    public synchronized void clear() { cookies.clear(); }

    /** Iterates the cookies; remove() drops the current one. */
    @Override
    public Iterator<Cookie> iterator() { return cookies.values().iterator(); }
}
