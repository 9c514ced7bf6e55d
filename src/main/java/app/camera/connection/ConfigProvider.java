/*
 * Kodein TypeReference subclass that captures AnalyticsTracker as a generic type token.
 */
package app.camera.connection;

import app.format.AnalyticsTracker;
import org.kodein.di.TypeReference;

public final class ConfigProvider extends TypeReference<AnalyticsTracker> {
}
