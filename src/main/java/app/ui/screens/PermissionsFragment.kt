/*
 * Asks for storage, audio, camera and location access from a single button and tints an icon for
 * each granted group. The helper is built in onCreate, the button is wired in onViewCreated, and
 * each click requests all the permissions at once. When the result arrives, the icons are
 * refreshed from the helper's current state rather than from the emitted value. The button is
 * hidden once all four checked permissions are granted.
 */
package app.ui.screens

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import app.util2.PageFragment
import com.pelrafen.an3.R

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.internal.functions.Functions

class PermissionsFragment : PageFragment() {

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

    /**
     * Null until onCreate; later calls use !! and rely on that order.
     */
    private var permissionHelper: RxPermissions? = null

    override fun getBackgroundColorRes(): Int =
        R.color.page_background

    override fun getToolbarColorRes(): Int =
        R.color.page_toolbar

    override fun getTitle(): String =
        getString(R.string.app_name)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnAccess = view.findViewById<Button>(R.id.fragment_permissions_request)
        val micImage = view.findViewById<ImageView>(R.id.fragment_permissions_mic_icon)
        val lockImage = view.findViewById<ImageView>(R.id.fragment_permissions_lock_icon)
        val cameraImage = view.findViewById<ImageView>(R.id.fragment_permissions_camera_icon)
        val locationImage = view.findViewById<ImageView>(R.id.fragment_permissions_location_icon)

        btnAccess.setOnClickListener { view ->
            requestPermissions(micImage, lockImage, cameraImage, locationImage, btnAccess, view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity; this runs before the view exists, so the helper is ready
        // before any click.
        permissionHelper = RxPermissions(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_permissions, container, false)

    /**
     * All of these are requested together, but the icons check only write storage, audio, camera
     * and fine location, so the read-storage and coarse-location results affect only the emitted
     * value.
     */
    private var permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    @SuppressLint("CheckResult")
    private fun requestPermissions(
        micImage: ImageView, lockImage: ImageView, cameraImage: ImageView, locationImage: ImageView,
        button: Button, view: View
    ) {
        // request emits one Boolean, true only if every listed permission was granted; errors go
        // to the shared error handler.
        permissionHelper!!.request(*permissions)
            .subscribe({ permission ->
                updatePermissionIcons(micImage, lockImage, cameraImage, locationImage, button, permission)
            }, ErrorCallbacks.onError, Functions.EMPTY_ACTION)
    }

    private fun updatePermissionIcons(
        micImage: ImageView, lockImage: ImageView, cameraImage: ImageView, locationImage: ImageView,
        button: Button, granted: Boolean
    ) {
        // Each check reads the current grant state, so the icons also reflect permissions granted
        // before this click.
        val hasCameraPermission = permissionHelper!!.isGranted(Manifest.permission.CAMERA)
        val hasLocationPermission = permissionHelper!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val hasExternalStoragePermission = permissionHelper!!.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hasAudioPermission = permissionHelper!!.isGranted(Manifest.permission.RECORD_AUDIO)

        // Tints are only added, never cleared, so a revoked permission keeps its tint for this
        // view.
        val colorFilter = resources.getColor(R.color.colorPrimary)
        if (hasAudioPermission) {
            micImage.setColorFilter(colorFilter)
        }
        if (hasExternalStoragePermission) {
            lockImage.setColorFilter(colorFilter)
        }
        if (hasCameraPermission) {
            cameraImage.setColorFilter(colorFilter)
        }
        if (hasLocationPermission) {
            locationImage.setColorFilter(colorFilter)
        }
        // Hides the button only when all four checked permissions are granted; otherwise the user
        // can request again.
        if (hasCameraPermission && hasLocationPermission && hasExternalStoragePermission && hasAudioPermission) {
            button.visibility = Button.GONE
        }
    }
}
