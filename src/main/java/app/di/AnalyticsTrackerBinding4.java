package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Fourth AnalyticsTracker subclass of D_2; adds nothing else.
 */
public final class AnalyticsTrackerBinding4 extends D_2<AnalyticsTracker> {}
