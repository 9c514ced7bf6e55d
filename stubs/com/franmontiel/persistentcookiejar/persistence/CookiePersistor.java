package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** Stand-in for com.franmontiel.persistentcookiejar.persistence.CookiePersistor: where a cookie jar keeps its persistent cookies. */
public interface CookiePersistor {
    List<Cookie> loadAll();

    /** Saves the cookies, replacing any persisted with the same name, domain and path. */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
