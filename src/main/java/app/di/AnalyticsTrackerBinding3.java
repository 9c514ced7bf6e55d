package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Third AnalyticsTracker subclass of D_2; adds no behavior.
 */
public final class AnalyticsTrackerBinding3 extends D_2<AnalyticsTracker> {}
