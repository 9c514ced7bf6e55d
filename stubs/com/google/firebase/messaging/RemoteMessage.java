package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase Messaging's RemoteMessage: a push as FCM's extras carry it ("from", "google.message_id", "gcm.n.*" notification keys, other string keys are data). */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) { this.bundle = bundle; }
    public String getFrom() { return bundle.getString("from"); }
    public String getMessageId() { return bundle.getString("google.message_id", bundle.getString("message_id")); }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) data.put(key, value);
        }
        return data;
    }

    /** Null for data-only messages. */
    public Notification getNotification() {
        // Any key starting with gcm.n. gives a notification in this stub, while the real
        // RemoteMessage returns one only when gcm.n.e is "1".
        for (String key : bundle.keySet()) if (key.startsWith("gcm.n.")) return new Notification(bundle);
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) { this.bundle = bundle; }
        public String getTitle() { return bundle.getString("gcm.n.title"); }
        public String getBody() { return bundle.getString("gcm.n.body"); }
        public Uri getImageUrl() { String url = bundle.getString("gcm.n.image"); return url == null ? null : Uri.parse(url); }
    }
}
