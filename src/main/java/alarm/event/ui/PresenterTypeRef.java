package alarm.event.ui;

import B9.D_2;

import app.alarm.AlarmEventListener;

/**
 * A named subclass keeps AlarmEventListener in its generic superclass signature, where it can be
 * read at runtime.
 */
public final class PresenterTypeRef extends D_2<AlarmEventListener> {
}
