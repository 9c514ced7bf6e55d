package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

/**
 * Contributes only the AnalyticsTracker type argument to TypeReference.
 */
public final class AnalyticsTrackerBinding extends TypeReference<AnalyticsTracker> {}
