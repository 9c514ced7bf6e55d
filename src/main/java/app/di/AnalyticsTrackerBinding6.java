package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Sixth AnalyticsTracker subclass of D_2, empty and final.
 */
public final class AnalyticsTrackerBinding6 extends TypeReference<AnalyticsTracker> {}
