/*
 * Fills one camera row from a CameraStateItem: the name goes into the title text, and the icon is
 * tinted by online state. StatusFragment passes the shared companion instance to
 * CameraStatesAdapter for every row.
 */
package app.camerastate

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelrafen.an3.R
import com.pelrafen.an3.model.CameraStateItem

class CameraStateBinder : (CameraStateItem, View) -> Unit {
    companion object {
        val instance = CameraStateBinder()
    }

    override fun invoke(cam: CameraStateItem, view: View) {
        val tvName = view.findViewById<TextView>(R.id.tw_title)
        val ivIcon = view.findViewById<ImageView>(R.id.icon)

        tvName.text = cam.name

        // Online cameras tint green; anything else tints red.
        val color = if (cam.isOnline) R.color.green_onvif
        else R.color.red
        ivIcon.imageTintList = ColorStateList.valueOf(ivIcon.resources.getColor(color))

    }
}
