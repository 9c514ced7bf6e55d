package app.di;

import org.kodein.di.TypeReference;
import app.events2.EventBus;

/**
 * Adds nothing beyond TypeReference; the type argument EventBus is its only content.
 */
public final class EventBusBinding extends TypeReference<EventBus> {}
