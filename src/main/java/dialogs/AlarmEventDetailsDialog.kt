package dialogs

import android.graphics.Point
import androidx.fragment.app.DialogFragment
import com.pelrafen.an3.model.AlarmEvent

/**
 * The event-detail dialog (app.alarm.EventDetailFragment, job J25) for an event, centred on the
 * point the event was tapped at. The fragment is looked up by name: it joins the build with J25.
 */
object AlarmEventDetailsDialog {
    fun new(point: Point?, event: AlarmEvent): DialogFragment {
        val factory = Class.forName("app.alarm.EventDetailFragment").getField("FACTORY").get(null)
        val newInstance = factory.javaClass.getMethod("newInstance", Point::class.java, AlarmEvent::class.java)
        return newInstance.invoke(factory, point, event) as DialogFragment
    }
}
