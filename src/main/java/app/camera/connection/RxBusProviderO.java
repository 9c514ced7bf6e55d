/*
 * Kodein TypeReference subclass that also captures EventBus as a type token.
 */
package app.camera.connection;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

public final class RxBusProviderO extends TypeReference<EventBus> {
}
