/*
 * Alarm-event action that does nothing, used here to ignore long clicks.
 */
package app.camera

import com.pelrafen.an3.model.AlarmEvent

internal object NoOpAlarmEventAction : (AlarmEvent) -> Unit {

  override fun invoke(e: AlarmEvent) {}

}
