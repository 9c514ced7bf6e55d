package com.google.firebase.crashlytics.internal;

import android.util.Log;

/** Stand-in for Crashlytics' internal Logger: debug lines to Logcat under "FirebaseCrashlytics". */
public class Logger {
    private static final Logger DEFAULT = new Logger();

    public static Logger getLogger() { return DEFAULT; }
    public void d(String text) { if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", text); }
}
