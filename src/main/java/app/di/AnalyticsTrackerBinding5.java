package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Fifth AnalyticsTracker subclass of TypeReference; adds no behavior.
 */
public final class AnalyticsTrackerBinding5 extends TypeReference<AnalyticsTracker> {}
