package app.di;

import B9.D_2;
import app.events2.EventBus;

/**
 * Second EventBus subclass of D_2, independent of EventBusBinding.
 */
public final class EventBusBinding2 extends D_2<EventBus> {}
