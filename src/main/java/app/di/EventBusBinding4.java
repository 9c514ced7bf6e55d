package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Fourth EventBus subclass of TypeReference, empty and final.
 */
public final class EventBusBinding4 extends TypeReference<EventBus> {}
