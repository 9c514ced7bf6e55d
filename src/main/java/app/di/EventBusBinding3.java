package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Third EventBus subclass of TypeReference, separate from the other two.
 */
public final class EventBusBinding3 extends TypeReference<EventBus> {}
