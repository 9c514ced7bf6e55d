package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Seventh AnalyticsTracker subclass of TypeReference; adds nothing else.
 */
public final class AnalyticsTrackerBinding7 extends TypeReference<AnalyticsTracker> {}
