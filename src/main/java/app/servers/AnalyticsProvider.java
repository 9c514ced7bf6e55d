package app.servers;

import B9.D_2;

import app.format.AnalyticsTracker;

/**
 * Declares no members; its behavior comes from D_2 typed to AnalyticsTracker.
 */
public final class AnalyticsProvider extends D_2<AnalyticsTracker> {
}
