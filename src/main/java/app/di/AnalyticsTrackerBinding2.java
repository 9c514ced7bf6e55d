package app.di;

import B9.D_2;
import app.format.AnalyticsTracker;

/**
 * Same type argument as AnalyticsTrackerBinding, declared as its own class.
 */
public final class AnalyticsTrackerBinding2 extends D_2<AnalyticsTracker> {}
