package app.servers;

import org.kodein.di.TypeReference;

import app.eventsettings.EventSettingsPresenterImpl;

/**
 * Declares no members; its behavior comes from TypeReference typed to EventSettingsPresenterImpl.
 */
public final class EventsProvider extends TypeReference<EventSettingsPresenterImpl> {
}
