package app.servers;

import org.kodein.di.TypeReference;

import app.eventsettings.EventSettingsPresenter;

/**
 * Declares no members; its behavior comes from TypeReference typed to EventSettingsPresenter.
 */
public final class EventUpdaterProvider extends TypeReference<EventSettingsPresenter> {
}
