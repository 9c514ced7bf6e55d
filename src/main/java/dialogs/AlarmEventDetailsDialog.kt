package dialogs

import android.graphics.Point
import app.alarm.EventDetailFragment
import com.pelrafen.an3.model.AlarmEvent

/**
 * The event-detail dialog (EventDetailFragment) for an event, centred on the point the event was
 * tapped at.
 */
object AlarmEventDetailsDialog {
    fun new(point: Point?, event: AlarmEvent): EventDetailFragment = EventDetailFragment.FACTORY.newInstance(point, event)
}
