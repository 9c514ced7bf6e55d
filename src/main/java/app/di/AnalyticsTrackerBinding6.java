package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Sixth AnalyticsTracker subclass of D_2, empty and final.
 */
public final class AnalyticsTrackerBinding6 extends D_2<AnalyticsTracker> {}
