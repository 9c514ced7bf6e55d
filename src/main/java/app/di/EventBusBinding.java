package app.di;

import B9.D_2;
import app.events2.EventBus;

/**
 * Adds nothing beyond D_2; the type argument EventBus is its only content.
 */
public final class EventBusBinding extends D_2<EventBus> {}
