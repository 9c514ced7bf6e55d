package app.ui.base;

import inject.LazyProvider;

import app.format.AnalyticsTracker;

/**
 * Простая обертка, чтобы получить Analytics.
 */
public final class AnalyticsRef extends LazyProvider<AnalyticsTracker> {
}
