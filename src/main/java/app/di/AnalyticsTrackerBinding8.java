package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Eighth AnalyticsTracker subclass of D_2; only the type argument is declared.
 */
public final class AnalyticsTrackerBinding8 extends D_2<AnalyticsTracker> {}
