package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Eighth AnalyticsTracker subclass of TypeReference; only the type argument is declared.
 */
public final class AnalyticsTrackerBinding8 extends TypeReference<AnalyticsTracker> {}
