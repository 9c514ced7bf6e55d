package com.pelrafen.an3.screens.onecam

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import app.camera.CameraControlsImpl
import app.server.ClientHolder
import app.storage2.Repository
import com.pelrafen.an3.model.DewarpState
import com.pelrafen.an3.views.dewarper.DewarpView
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Dewarp on the camera screen: the presenter's fourth controls. The dewarp menu item of a fisheye
 * camera without PTZ enables them (CameraPlaybackPresenter.ptzToggle); then the DewarpView shows
 * the frames instead of ivImage. The view starts from the state kept for the camera in the
 * DewarpState table, else from the one the opening CameraPlaybackState carried (a layout's fisheye
 * view: extras dewarpAngleAlt/Lon, dewarZoom); each drag or pinch is kept for the camera again.
 */
class CameraDewarp : CameraControlsImpl() {

    private var view: DewarpView? = null
    private var image: View? = null

    /** Whether the camera has a fisheye view (kept or carried): its frames are then drawn here. */
    var fisheye = false
        private set

    fun bind(kodein: Kodein, intent: Intent, view: DewarpView?, image: View?) {
        this.view = view
        this.image = image
        val repository: Repository = kodein.direct.instance()
        val cameraId = intent.getStringExtra("CAMERA_ID") ?: ""
        val client = kodein.direct.instance<ClientHolder>().client
        val serverId = client?.server?.id ?: intent.getLongExtra("serverId", -1)
        // toBundle writes a zoom of 0 when the state carried none
        val carried = intent.getFloatExtra("dewarZoom", 0f) > 0f
        val found = repository.getDewarpState(serverId, cameraId) ?: if (carried) DewarpState().apply {
            mAngleAlt = intent.getFloatExtra("dewarpAngleAlt", 0f)
            mAngleLon = intent.getFloatExtra("dewarpAngleLon", 0f)
            scale = intent.getFloatExtra("dewarZoom", 1f)
        } else null
        fisheye = found != null
        val state = found ?: DewarpState()
        state.serverId = serverId
        state.cameraId = cameraId
        view?.setDewarpState(state)
        view?.let { shown -> shown.setOnDewarpChanged { repository.saveDewarpState(shown.dewarpState) } }
    }

    override fun setEnabled2(enabled: Boolean) {
        super.setEnabled2(enabled)
        view?.visibility = if (enabled) View.VISIBLE else View.GONE
        view?.isEnabled = enabled
        image?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    /** Hands the frame to the DewarpView while dewarp is on; false when ivImage is to show it. */
    fun showFrame(bitmap: Bitmap?): Boolean {
        if (!isEnabled) return false
        view?.showFrame(bitmap)
        return true
    }
}
