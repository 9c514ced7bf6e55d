package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Fourth AnalyticsTracker subclass of TypeReference; adds nothing else.
 */
public final class AnalyticsTrackerBinding4 extends TypeReference<AnalyticsTracker> {}
