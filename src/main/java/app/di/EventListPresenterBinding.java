/*
 * Captures EventListPresenter as TypeReference's type argument; the class has no members.
 */
package app.di;

import org.kodein.di.TypeReference;
import app.alarm.events.EventListPresenter;

public final class EventListPresenterBinding extends TypeReference<EventListPresenter> {}
