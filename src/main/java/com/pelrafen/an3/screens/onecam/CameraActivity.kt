package com.pelrafen.an3.screens.onecam

import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseActivity
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * The screen of one camera, opened by BaseActivity when a CameraPlaybackState is posted; its
 * extras are that state's bundle (CAMERA_ID, serverId, time, cameraIdsList, playerState). First
 * form: it shows the camera id, the requested moment and the camera's last snapshot; the player,
 * archive and PTZ come with the camera issue.
 */
class CameraActivity : BaseActivity() {

    override val kodein: Kodein by closestKodein()
    private val snapshotCache: SnapshotCache by instance()

    override fun initViews() {
        setContentView(R.layout.activity_camera)
        val cameraId = intent.getStringExtra("CAMERA_ID") ?: ""
        val serverId = intent.getLongExtra("serverId", -1)
        val time = intent.getLongExtra("time", 0L)
        findViewById<TextView>(R.id.tvTitle).text = cameraId
        findViewById<TextView>(R.id.tvMessage).text =
            if (time == 0L) getString(R.string.camera_live) else java.util.Date(time).toString()
        snapshotCache.get(snapshotCache.makeKey(serverId, cameraId))?.let {
            findViewById<ImageView>(R.id.ivImage).setImageBitmap(it)
        }
    }
}
