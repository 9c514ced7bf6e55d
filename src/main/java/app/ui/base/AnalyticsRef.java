package app.ui.base;

import org.kodein.di.TypeReference;

import app.format.AnalyticsTracker;

/**
 * Простая обертка, чтобы получить Analytics.
 */
public final class AnalyticsRef extends TypeReference<AnalyticsTracker> {
}
