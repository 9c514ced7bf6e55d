package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/** Stand-in for Crashlytics' internal AnalyticsEventLogger: where Crashlytics sends its analytics events. */
public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
