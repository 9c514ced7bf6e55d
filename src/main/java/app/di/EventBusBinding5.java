package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Fifth EventBus subclass of TypeReference, with no members.
 */
public final class EventBusBinding5 extends TypeReference<EventBus> {}
