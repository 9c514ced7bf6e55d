/*
 * An OkHttp CookieJar that keeps cookies in an in-memory cache mirrored to a persistor. The
 * constructor loads every persisted cookie into the cache. loadForRequest drops expired cookies
 * from both stores and returns the ones that match the URL. saveFromResponse adds every received
 * cookie to the cache but persists only the persistent ones. Both jar methods are synchronized,
 * and every method casts store to SetCookieCache, so the store passed in must be one.
 */
package scheduling;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class ExpiringItemQueue implements CookieJar
{
    private com.franmontiel.persistentcookiejar.cache.CookieCache store;
    private com.franmontiel.persistentcookiejar.persistence.CookiePersistor persistence;

    public ExpiringItemQueue(com.franmontiel.persistentcookiejar.cache.CookieCache store,
                             com.franmontiel.persistentcookiejar.persistence.CookiePersistor persistence)
    {
        this.store=store;
        this.persistence=persistence;
        // load previous state
        List<Cookie> prevData = persistence.loadAll();
        ((SetCookieCache) store).addAll(prevData);
    }

    /**
     * Persists through the cloud session's auth PageStore, which keeps cookies under its own
     * method names: getPages loads, addAll saves, removeAll removes.
     */
    public ExpiringItemQueue(com.franmontiel.persistentcookiejar.cache.CookieCache store,
                             final app.cookie.PageStore pages)
    {
        this(store, new com.franmontiel.persistentcookiejar.persistence.CookiePersistor() {
            @Override
            public List<Cookie> loadAll() {
                return pages.getPages();
            }

            @Override
            public void saveAll(java.util.Collection<Cookie> cookies) {
                pages.addAll(cookies);
            }

            @Override
            public void removeAll(java.util.Collection<Cookie> cookies) {
                pages.removeAll(cookies);
            }

            @Override
            public void clear() {
                // clear has no direct counterpart in the page store, so it removes a copy of
                // everything getPages currently returns.
                pages.removeAll(new ArrayList<>(pages.getPages()));
            }
        });
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl hour)
    {
        List<Cookie> toPurge = new ArrayList<>();
        List<Cookie> activeItems = new ArrayList<>();

        // expired items are dropped from the cache and from persistent storage
        Iterator<Cookie> iterator = ((SetCookieCache) store).iterator();
        while (iterator.hasNext()) {
            Cookie item = iterator.next();
            // A cookie whose expiry time is earlier than now is expired, and iterator.remove takes
            // it out of the cache in the middle of the loop without a concurrent-modification
            // failure.
            if (item.expiresAt() < System.currentTimeMillis()) {
                toPurge.add(item);
                iterator.remove();
                continue;
            }
            // matches compares the cookie's domain, path and secure flag with the request URL.
            if (item.matches(hour)) activeItems.add(item);
        }
        // Expired cookies leave the persistor in a single call after the loop, and this call is
        // made even when the list is empty.
        persistence.removeAll(toPurge);
        return activeItems;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl hour,
                               List<Cookie> data)
    {
        ((SetCookieCache) store).addAll(data);
        // Session cookies, for which persistent() is false, stay only in memory, so a later
        // instance's constructor will not reload them.
        List<Cookie> toPersist= data.stream().filter(Cookie::persistent).collect(Collectors.toList());
        persistence.saveAll(toPersist);
    }
}
