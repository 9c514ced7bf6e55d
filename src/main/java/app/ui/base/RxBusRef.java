package app.ui.base;

import inject.LazyProvider;

import app.events2.EventBus;

/**
 * Простая обертка, чтобы получить RxBus.
 */
public final class RxBusRef extends LazyProvider<EventBus> {
}
