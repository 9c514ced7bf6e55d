package app.servers;

import org.kodein.di.TypeReference;

import app.format.AnalyticsTracker;

/**
 * Declares no members; its behavior comes from TypeReference typed to AnalyticsTracker.
 */
public final class AnalyticsProvider extends TypeReference<AnalyticsTracker> {
}
