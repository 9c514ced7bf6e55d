package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase Analytics: records events, user properties and the collection switch in memory (public fields, for tests); sends nothing. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<Pair<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }
    public void setAnalyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }

    /** Dropped while collection is disabled, as in the real one. */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) loggedEvents.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }

    /** A null value removes the property, as in the real one. */
    public void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name); else userProperties.put(name, value);
    }
}
