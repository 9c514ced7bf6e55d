package app.di;

import B9.D_2;
import app.events2.EventBus;

/**
 * Third EventBus subclass of D_2, separate from the other two.
 */
public final class EventBusBinding3 extends D_2<EventBus> {}
