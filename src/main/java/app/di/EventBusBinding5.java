package app.di;

import B9.D_2;
import app.events2.EventBus;

/**
 * Fifth EventBus subclass of D_2, with no members.
 */
public final class EventBusBinding5 extends D_2<EventBus> {}
