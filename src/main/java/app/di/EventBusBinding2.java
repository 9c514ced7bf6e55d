package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Second EventBus subclass of D_2, independent of EventBusBinding.
 */
public final class EventBusBinding2 extends TypeReference<EventBus> {}
