package app.di;

import org.kodein.di.TypeReference;
import app.alarm.AlarmEventListener;

/**
 * Empty final class fixing TypeReference to AlarmEventListener.
 */
public final class AlarmEventListenerBinding extends TypeReference<AlarmEventListener> {}
