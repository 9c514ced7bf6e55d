package app.di;

import B9.D_2;
import app.alarm.events.EventListPresenter;

/**
 * Contributes nothing but the EventListPresenter type argument.
 */
public final class EventListPresenterBinding extends D_2<EventListPresenter> {}
