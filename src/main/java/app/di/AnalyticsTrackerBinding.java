package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Contributes only the AnalyticsTracker type argument to D_2.
 */
public final class AnalyticsTrackerBinding extends D_2<AnalyticsTracker> {}
