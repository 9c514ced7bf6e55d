package app.di;

import B9.D_2;
import app.events2.EventBus;

/**
 * Fourth EventBus subclass of D_2, empty and final.
 */
public final class EventBusBinding4 extends D_2<EventBus> {}
