/*
 * Type token whose superclass type argument Kodein reads to resolve AlarmEventListener.
 */
package alarm.event.ui;

import org.kodein.di.TypeReference;

import app.alarm.AlarmEventListener;

public final class PresenterTypeRef extends TypeReference<AlarmEventListener> {
}
