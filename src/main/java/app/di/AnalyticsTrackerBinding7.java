package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Seventh AnalyticsTracker subclass of D_2; adds nothing else.
 */
public final class AnalyticsTrackerBinding7 extends D_2<AnalyticsTracker> {}
