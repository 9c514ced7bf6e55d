package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Third AnalyticsTracker subclass of TypeReference; adds no behavior.
 */
public final class AnalyticsTrackerBinding3 extends TypeReference<AnalyticsTracker> {}
