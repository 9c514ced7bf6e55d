package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** Stand-in for com.franmontiel.persistentcookiejar.cache.CookieCache: the in-memory cookie store of a cookie jar. */
public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, replacing any held with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
