package app.servers;

import B9.D_2;

import app.eventsettings.EventSettingsPresenterImpl;

/**
 * Declares no members; its behavior comes from D_2 typed to EventSettingsPresenterImpl.
 */
public final class EventsProvider extends D_2<EventSettingsPresenterImpl> {
}
