/*
 * Declares a TypeReference subclass whose generic superclass records AnalyticsTracker at runtime.
 */
package app.di;

import org.kodein.di.TypeReference;
import app.format.AnalyticsTracker;

public final class AnalyticsTrackerBinding2 extends TypeReference<AnalyticsTracker> {}
