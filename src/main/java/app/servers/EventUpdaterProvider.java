package app.servers;

import B9.D_2;

import app.eventsettings.EventSettingsPresenter;

/**
 * Declares no members; its behavior comes from D_2 typed to EventSettingsPresenter.
 */
public final class EventUpdaterProvider extends D_2<EventSettingsPresenter> {
}
