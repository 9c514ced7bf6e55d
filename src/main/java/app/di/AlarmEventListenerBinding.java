package app.di;

import B9.D_2;
import app.alarm.AlarmEventListener;

/**
 * Empty final class fixing D_2 to AlarmEventListener.
 */
public final class AlarmEventListenerBinding extends D_2<AlarmEventListener> {}
