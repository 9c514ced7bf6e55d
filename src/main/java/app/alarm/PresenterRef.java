package app.alarm;

import B9.D_2;

/**
 * carries AlarmEventListener as a type argument for the presenter lookup in EventDetailFragment.
 */
public final class PresenterRef extends D_2<AlarmEventListener> {
}
