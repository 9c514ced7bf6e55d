package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the Wearable data layer's WearableListenerService: a plain Service with the message callback (a test calls it). */
public abstract class WearableListenerService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
    public void onMessageReceived(MessageEvent messageEvent) {}
}
