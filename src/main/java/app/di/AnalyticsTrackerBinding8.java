package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Eighth AnalyticsTracker subclass of D_2; only the type argument is declared.
 */
public final class AnalyticsTrackerBinding8 extends TypeReference<AnalyticsTracker> {}
