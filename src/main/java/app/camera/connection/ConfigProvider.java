package app.camera.connection;

import app.format.AnalyticsTracker;
import app.di.LazyProvider;

/**
 * Despite its name, this provides an AnalyticsTracker through LazyProvider.
 */
public final class ConfigProvider extends LazyProvider<AnalyticsTracker> {
}
