package app.camera.connection;

import app.di.LazyProvider;
import app.events2.EventBus;

/**
 * One of several identical EventBus providers; each is a distinct type.
 */
public final class RxBusProvider extends LazyProvider<EventBus> {
}
