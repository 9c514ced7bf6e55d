/*
 * Runs a camera preview that feeds a combined face and barcode detector, and turns a scanned
 * person URI or a tap on a detected face into a presenter lookup. The camera source is built only
 * after the root view has a size, because its requested preview size comes from previewFrame's
 * current width and height. It is rebuilt on orientation changes, on camera flips and on resume
 * after a pause. Taps pass through a GestureDetector to hitTestFace, which picks a face and asks
 * the camera for a picture; the presenter then answers through showPreview, showError or
 * showPerson. The NFC dialog stops the preview while it reads and restarts the camera when it
 * closes.
 */
package app.face.search

import android.Manifest
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.ui.base.BaseFragment
import app.playback.CallbackConsumer
import com.pelrafen.an3.R
import com.pelrafen.an3.api.cloud.CallbackDispatcher
import com.pelrafen.an3.model.face.Person
import com.pelrafen.an3.utils.NfcReader
import com.pelrafen.an3.views.vision.CameraSource
import com.pelrafen.an3.views.vision.GraphicOverlay
import barcode.BarcodeGraphic
import barcode.BarcodeGraphicFactory
import com.pelrafen.an3.views.vision.barcode.BarcodeProcessor
import app.face.FaceBoxGraphic as FaceGraphic
import app.face.FaceTracker
import app.face.FaceTrackerFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import extensions.observeOnMainMaybe
import extensions.scaleRect
import extensions.toRect
import kotlinx.android.synthetic.main.scanner2_fragment.*
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.ui.persondetails.PersonDetailsFragment
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import timber.log.Timber

/**
 * Serves both as the listener the barcode and face processors report to and as the view the
 * presenter drives.
 */
class FaceScannerFragment : BaseFragment(R.layout.scanner2_fragment), BarcodeProcessor.Listener,
    FaceTracker.FaceUpdateListener, FaceView {

    override val kodein: Kodein by closestKodein()
    private val presenter: FaceContract by instance()
    private val nfcReader: NfcReader by instance()
    /**
     * Replaced on every createCameraSource call; set to null only when starting it throws.
     */
    private var cameraSource: CameraSource? = null
    private var flipCameraMenuItem: MenuItem? = null
    private var torchMenuItem: MenuItem? = null
    private var helpMenuItem: MenuItem? = null
    /**
     * Starts at 0, which matches neither the portrait nor the landscape constant, so the first
     * configuration change that carries an orientation rebuilds the camera.
     */
    private var lastOrientation: Int = 0
    private var gestureDetector: GestureDetector? = null
    private var resultDialog: com.afollestad.materialdialogs.MaterialDialog? = null
    /**
     * Set in onPause and cleared by onStart or onResume. Whichever of them runs first after a
     * pause rebuilds the camera, so the source is not built twice.
     */
    private var releasedOnPause = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.run {
            inflateMenu(R.menu.scanner2)
            // Both menu resources inflate into the same toolbar menu, so the lookups below can
            // find items from either one; an item that is absent leaves its field null.
            inflateMenu(R.menu.scanner_nfc)

            flipCameraMenuItem = menu.findItem(R.id.action_flip_camera)?.apply {
                setOnMenuItemClickListener { onFlipCameraClicked(it) }
            }
            // The listener goes on the fragment's root view, not the toolbar, so taps anywhere on
            // the preview reach the gesture detector.
            view.setOnTouchListener { v, event -> onPreviewTouched(v, event) }

            torchMenuItem = menu.findItem(R.id.action_screen_on)?.apply {
                setOnMenuItemClickListener { onTorchClicked(it) }
            }
            helpMenuItem = menu.findItem(R.id.action_help)?.apply {
                setOnMenuItemClickListener {
                    showPermissionDialog()
                    true
                }
            }
        }
    }

    override fun initViews() {

    }

    override fun onStart() {
        super.onStart()
        releasedOnPause = false
        view?.apply {
            // A view that is laid out and has no pending layout already has a usable previewFrame
            // size; otherwise the build waits for the next layout pass.
            if (isLaidOut && !isLayoutRequested) {
                createCameraSource()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first keeps later layout changes from building
                        // more camera sources.
                        v?.removeOnLayoutChangeListener(this)
                        createCameraSource()
                    }
                })
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a real orientation change restarts the camera; other configuration changes leave
        // the running preview alone.
        if (lastOrientation != newConfig.orientation) {
            releaseCamera()
            createCameraSource()
            lastOrientation = newConfig.orientation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter(presenter)
        gestureDetector = GestureDetector(context, TapListener())

        // A single result dialog is built once and reused: showPreview fills its image and shows
        // it, while showError and showPerson dismiss it.
        resultDialog = com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog).apply {
            // title, custom content and a cancel button that releases the presenter
            title(R.string.title_person_found)
            customView(R.layout.dialog_scan_result)
            negativeButton(android.R.string.cancel, null) {
                // Cancelling releases the presenter's current lookup state before the dialog
                // closes.
                presenter.release()
                it.dismiss()
            }
        }
    }

    override fun showPreview(bitmap: Bitmap) {
        resultDialog?.apply {
            findViewById<ImageView>(R.id.face_preview).setImageBitmap(bitmap)
            show()
        }
    }

    override fun showError() {
        resultDialog?.dismiss()
        com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog).apply {
            // title, message and an ok button
            title(R.string.error)
            message(text = getString(R.string.msg_person_not_found_or_network_error))
            positiveButton(R.string.ok)
            show()
        }
    }

    override fun showPerson(person: Person) {
        resultDialog?.dismiss()
        // The preview is stopped while the details sheet is open, and the camera source is started
        // again when that sheet is dismissed.
        stopPreview()
        PersonDetailsFragment(person).apply {
            setDismissListener {
                startCameraSource()
            }
        }.show(parentFragmentManager, null)
    }

    override fun onBarcodeDetected(barcode: com.google.android.gms.vision.barcode.Barcode) {
        Timber.i("barcode detected: ${barcode.rawValue}")
        // A barcode's raw value is handled as a person URI, the same path the NFC reader uses.
        handlePersonUri(barcode.rawValue)
    }

    override fun onFaceUpdated(face: com.google.android.gms.vision.face.Face) {

    }

    private fun onFlipCameraClicked(item: MenuItem): Boolean {
        // Toggles the stored facing, and any stored value other than back switches to back. The
        // new facing only takes effect once the source is rebuilt below.
        if (prefs.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            prefs.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
        } else {
            prefs.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
        }
        releaseCamera()
        createCameraSource()
        return true
    }

    private fun onTorchClicked(item: MenuItem): Boolean {
        cameraSource?.apply {
            // Toggles between torch and off. A source in any other flash mode goes to torch, and
            // nothing happens while there is no source.
            flashMode = if (this.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
                Camera.Parameters.FLASH_MODE_OFF
            } else {
                Camera.Parameters.FLASH_MODE_TORCH
            }
        }
        return true
    }

    /**
     * Stopping comes before releasing, so the preview is halted before its camera is freed.
     */
    private fun releaseCamera() {
        previewFrame?.stop()
        previewFrame?.release()
    }

    private fun stopPreview() {
        previewFrame?.stop()
    }

    private fun handlePersonUri(uri: String) {
        Uri.parse(uri).takeIf { it.scheme == "person" }?.run {
            when (host) {
                "id" -> {
                    pathSegments.firstOrNull()?.apply {
                        Timber.i("id uri: $this")
                        // The presenter call is posted to the UI thread because barcode results
                        // arrive from the detector's processor. Without an attached activity,
                        // nothing is posted.
                        activity?.runOnUiThread {
                            presenter.onPersonSelected(this, false)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The preview is released on pause and rebuilt through onStart, or through onResume
        // when the fragment was not stopped in between.
        previewFrame?.release()
        releasedOnPause = true
    }

    override fun onResume() {
        super.onResume()
        if (releasedOnPause) {
            releasedOnPause = false
            createCameraSource()
        }
    }

    private fun createCameraSource() {
        Timber.i("createCameraSource")

        // Each detected barcode gets a graphic on barcodeOverlay from the factory, which also
        // reports detections back to this fragment.
        val barcodeDetector = com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context)
            .setBarcodeFormats(0)
            .build()
            .apply {
                setProcessor(com.google.android.gms.vision.MultiProcessor.Builder(BarcodeGraphicFactory(barcodeOverlay as GraphicOverlay<BarcodeGraphic>, this@FaceScannerFragment)).build())
            }

        val builder = com.google.android.gms.vision.face.FaceDetector.Builder(context)
        builder.setClassificationType(1)
        builder.setMode(0)
        val faceDetector = builder.build()
        // Each tracked face gets a graphic on faceOverlay, and updates go to this fragment as
        // FaceUpdateListener.
        faceDetector.setProcessor(com.google.android.gms.vision.MultiProcessor.Builder(FaceTrackerFactory(faceOverlay as GraphicOverlay<FaceGraphic>, this)).build())

        val multiBuilder = com.google.android.gms.vision.MultiDetector.Builder()
        // Only the detectors enabled in preferences join the multi-detector.
        if (prefs.getFeatureFace()) {
            multiBuilder.add(faceDetector)
        }
        if (prefs.getFeatureQR()) {
            multiBuilder.add(barcodeDetector)
        }
        val detector = multiBuilder.build()
        // The requested preview size is read from previewFrame now, which is why creation waits
        // for layout.
        cameraSource = CameraSource.Builder(context, detector)
            .setFacing(prefs.getCameraFacing())
            .setRequestedPreviewSize(previewFrame.width, previewFrame.height)
            .setRequestedFps(30.0f)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .build()
        startCameraSource()
    }

    override fun setNfcEnabled(enabled: Boolean) {
        helpMenuItem?.isVisible = enabled
    }

    /**
     * Subtracts the overlay's screen position from the raw tap to get overlay coordinates; for
     * example, a tap at (300, 500) over an overlay at (0, 100) becomes (300, 400). Each face
     * rectangle is then scaled and shifted when the overlay sits at a negative offset, and
     * mirrored for the front camera. A tap inside a rectangle wins at once; otherwise the face
     * with the nearest centre is kept.
     */
    private fun hitTestFace(x: Float, y: Float): Boolean {
        val location = IntArray(2)
        faceOverlay.getLocationOnScreen(location)
        val offset = Point(location[0], location[1])
        val adjustedPoint = PointF(x - offset.x, y - offset.y)
        // With the tolerance at Float.MAX_VALUE, any finite distance is accepted, so a tap selects
        // a face whenever the overlay holds one.
        val faceTolerance = Float.MAX_VALUE
        var closestDistance = faceTolerance
        var closestFace: com.google.android.gms.vision.face.Face? = null
        for (graphic in faceOverlay.graphics) {
            val face = (graphic as FaceGraphic).face!!
            var bounds = face.toRect()
            val overlay = faceOverlay
            Timber.i("raw face rect: $bounds, scales: ${overlay.widthScaleFactor}, ${overlay.heightScaleFactor}")
            // Translate in case held in landscape
            if (offset.x < 0) {
                bounds = bounds.scaleRect(overlay.heightScaleFactor)
                bounds.offset(-offset.x, 0)
            } else if (offset.y < 0) {
                bounds = bounds.scaleRect(overlay.widthScaleFactor)
                bounds.offset(0, -offset.y)
            }
            // If front camera, the preview is mirror
            if (cameraSource!!.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirrors horizontally across the overlay width: with width 1000 and bounds left
                // 100, right 300, the result is left 700, right 900.
                bounds = Rect(
                    overlay.width - bounds.right,
                    bounds.top,
                    overlay.width - bounds.left,
                    bounds.bottom
                )
            }
            Timber.i("scaled face rect: $bounds")

            // tap is inside bounds, no need to check the rest
            if (bounds.contains(adjustedPoint.x.toInt(), adjustedPoint.y.toInt())) {
                Timber.i("Exact hit")
                closestFace = face
                break
            }

            val faceCenter = PointF(
                adjustedPoint.x - bounds.centerX(), adjustedPoint.y - bounds.centerY()
            )
            // Squared distance is enough for comparing which face is nearest, so no square root is
            // taken.
            val distance = faceCenter.x * faceCenter.x + faceCenter.y * faceCenter.y
            if (distance < closestDistance) {
                closestDistance = distance
                closestFace = face
            }
        }
        return if (closestFace != null) {
            Timber.i("tap on face")
            // The chosen face travels with the picture request so the callback can match the
            // captured image to it.
            cameraSource?.takePicture(null, PictureCallback(this, kotlin.jvm.internal.Ref.ObjectRef<com.google.android.gms.vision.face.Face>().apply { element = closestFace }))
            true
        } else {
            false
        }
    }

    @SuppressLint("MissingPermission")
    private fun startCameraSource() {
        Timber.i("startCameraSource")
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // A Play services problem only shows the platform's error dialog; the camera start below
        // still runs.
        if (code != ConnectionResult.SUCCESS) {
            val dlg = GoogleApiAvailability.getInstance().getErrorDialog(activity, code, 123)
            dlg.show()
        }

        try {
            // On grant, previewFrame starts with both overlays, so graphics line up with the
            // preview, and the permission notice is replaced by the hint.
            val onPermissionGranted = {
                previewFrame?.start(
                    cameraSource,
                    listOf(barcodeOverlay, faceOverlay)
                )
                layNoCameraPermission.visibility = View.GONE
                tvHint.visibility = View.VISIBLE
            }
            val onPermissionDenied = {
                layNoCameraPermission.visibility = View.VISIBLE
                tvHint.visibility = View.GONE
            }
            // The permission result is observed on the main thread because both callbacks change
            // view visibility; an error in the stream takes the denied path.
            rxPermissions.request(Manifest.permission.CAMERA)
                .observeOnMainMaybe()
                .subscribe(CallbackConsumer(onPermissionGranted, onPermissionDenied)::accept, CallbackDispatcher(onPermissionDenied)::accept, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        } catch (e: Exception) {
            // On failure the half-started source is released and cleared, so later callers see no
            // source.
            Timber.e(e, "Unable to start camera source.")
            cameraSource?.release()
            cameraSource = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Only stops here; releasing the camera happens in onPause.
        stopPreview()
    }

    private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown keeps the rest of the gesture flowing to the detector;
         * otherwise onSingleTapConfirmed would never fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Raw screen coordinates are passed because hitTestFace subtracts the overlay's
            // on-screen location itself.
            return hitTestFace(e.rawX, e.rawY) || super.onSingleTapConfirmed(e)
        }
    }

    private fun onPreviewTouched(v: View, event: MotionEvent): Boolean {
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * Stops the preview and starts the NFC reader while the dialog is open. A read URI closes the
     * dialog and goes through handlePersonUri. Any dismissal stops the reader and restarts the
     * camera.
     */
    fun showPermissionDialog(enabled: Boolean? = null) {
        com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog).apply {
            // custom content without vertical padding and a cancel button
            customView(R.layout.layout_permission_dialog, null, false, true)
            negativeButton(android.R.string.cancel)
            // on dismiss
            onDismiss {
                nfcReader.stop()
                startCameraSource()
            }
            stopPreview()
            nfcReader.start(requireActivity()) { uri ->
                dismiss()
                handlePersonUri(uri)
            }
            show()
        }
    }

    companion object {
        /** Read by app.playback.CallbackConsumer's case for this screen's camera permission (a class-initialisation read). */
        @JvmField
        val flags = 0

        // What PictureCallback reads from the fragment.
        @JvmStatic
        fun getCameraSource(fragment: FaceScannerFragment): CameraSource? = fragment.cameraSource

        /**
         * Gives code outside the fragment access to the injected presenter.
         */
        @JvmStatic
        fun getPresenterOf(fragment: FaceScannerFragment): FaceContract = fragment.presenter

        /** The NFC dialog, as api/cloud/CallbackDispatcher calls it. */
        @JvmStatic
        fun showPermissionDialog(fragment: FaceScannerFragment, enabled: Boolean?) = fragment.showPermissionDialog(enabled)
    }
}
