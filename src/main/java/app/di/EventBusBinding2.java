package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Second EventBus subclass of TypeReference, independent of EventBusBinding.
 */
public final class EventBusBinding2 extends TypeReference<EventBus> {}
