package app.ui.base;

import org.kodein.di.TypeReference;

import app.events2.EventBus;

/**
 * Простая обертка, чтобы получить RxBus.
 */
public final class RxBusRef extends TypeReference<EventBus> {
}
