package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Wearable data layer's WearableListenerService: a plain Service with the message callback.
 * As the data layer does, it is handed a watch's message by a start with action {@link #ACTION_MESSAGE_RECEIVED}
 * whose extras are the message: "path", "data" (bytes) and "sourceNodeId" (see {@link Wearable#messageFromWatch}).
 */
public abstract class WearableListenerService extends Service {
    public static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String path = intent.getStringExtra("path");
            byte[] data = intent.getByteArrayExtra("data");
            String node = intent.getStringExtra("sourceNodeId");
            onMessageReceived(new MessageEvent() {
                @Override public String getPath() { return path; }
                @Override public byte[] getData() { return data; }
                @Override public String getSourceNodeId() { return node; }
            });
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(MessageEvent messageEvent) {}
}
