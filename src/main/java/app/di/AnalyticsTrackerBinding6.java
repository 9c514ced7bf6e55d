package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Sixth AnalyticsTracker subclass of TypeReference, empty and final.
 */
public final class AnalyticsTrackerBinding6 extends TypeReference<AnalyticsTracker> {}
