package com.vk.api.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for com.vk.api.sdk.utils.ThreadUtils: posts work to the main thread. */
public final class ThreadUtils {
    private ThreadUtils() { }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        if (delayMs == 0 && Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
