/*
 * Hosts a SurfaceView for a CameraSource preview and starts the source only when a start has been
 * requested and the surface exists. Whichever of start, surfaceCreated or onLayout first sees both
 * flags starts it. At that point each GraphicOverlay gets the preview size, swapped to match the
 * screen orientation, and is cleared. onLayout sizes each child to the preview's aspect ratio and
 * shifts it to the centre, so the image is cropped rather than stretched. release drops the
 * source, while stop only stops it.
 */
package com.pelrafen.an3.views.vision

import timber.log.Timber
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CameraSourcePreview(mContext: Context, attrs: AttributeSet?) : ViewGroup(mContext, attrs) {
    private val context: Context = mContext
    private val surfaceView: SurfaceView = SurfaceView(mContext)
    /**
     * Set by start when it is given a source and cleared once startIfReady has started it, so
     * later layouts do not start the camera again.
     */
    private var startRequested = false
    /**
     * Tracks the surface through HolderCallback, because the camera can't start until the holder
     * has a surface.
     */
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null
    private var overlays: List<GraphicOverlay<*>> = emptyList()

    private inner class HolderCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (securityException: SecurityException) {
                Log.e(TAG, "Do not have permission to start the camera", securityException)
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    }

    @Throws(IOException::class, SecurityException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            // Not null here, because start sets startRequested only after storing a non-null
            // source.
            val source = cameraSource!!
            source.start(surfaceView.holder)
            for (overlay in overlays) {
                // Reads previewSize after start, which relies on the source having set it while
                // starting.
                val size = source.previewSize!!
                // A 1280x720 preview gives overlays 720x1280 in portrait and 1280x720 otherwise.
                val min = min(size.width, size.height)
                val max = max(size.width, size.height)
                val isPortraitMode = when (this.context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        true
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        false
                    }
                    else -> {
                        Timber.d("isPortraitMode returning false by default")
                        false
                    }
                }
                val cameraFacing = source.cameraFacing
                if (isPortraitMode) {
                    // Portrait orientation: rotate width and height
                    // Landscape orientation: keep original width and height
                    overlay.setCameraInfo(min, max, cameraFacing)
                } else {
                    overlay.setCameraInfo(max, min, cameraFacing)
                }
                overlay.clear()
            }
            startRequested = false
            // Lays the children out again now that previewSize is known.
            requestLayout()
        }
    }

    @Throws(IOException::class, SecurityException::class)
    fun start(cameraSource: CameraSource?, overlays: List<GraphicOverlay<*>>) {
        this.overlays = overlays
        // A null source stops the current one before the reference is replaced.
        if (cameraSource == null) {
            stop()
        }
        this.cameraSource = cameraSource
        if (this.cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun release() {
        // With no source, onLayout makes the children fill the view, and start needs a new source.
        cameraSource?.release()
        cameraSource = null
    }

    fun stop() {
        cameraSource?.stop()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val previewWidth = right - left
        val previewHeight = bottom - top

        var childWidth = previewWidth
        var childHeight = previewHeight
        var offsetX = 0.0f
        var offsetY = 0.0f

        val size = cameraSource?.previewSize
        if (size != null) {
            // Short side over long side as the source reports it; 1280x720 gives 0.5625.
            val previewRatio = size.height.toFloat() / size.width
            if (previewWidth < previewHeight) {
                // A taller-than-wide view keeps its full height and widens the child: a 1000x1920
                // view gives childWidth 1080 and offsetX -40, cropping 40 px on each side.
                childWidth = (previewRatio * previewHeight).roundToInt()
                offsetX = -(childWidth - previewWidth) / 2.0f
            } else if (previewWidth > previewHeight) {
                // A 1920x1000 view gives childHeight 1080 and offsetY -40; a square view keeps its
                // full size.
                childHeight = (previewRatio * previewWidth).roundToInt()
                offsetY = -(childHeight - previewHeight) / 2.0f
            }
        }

        Timber.i("onLayout: ${previewWidth}x${previewHeight}, children: ${childWidth}x${childHeight} - ${offsetX}x${offsetY}")

        for (i in 0 until childCount) {
            getChildAt(i).let {
                it.layout(0, 0, childWidth, childHeight)
                it.translationX = offsetX
                it.translationY = offsetY
            }
        }

        try {
            // One more chance to start; it does nothing unless both flags are set.
            startIfReady()
        } catch (securityException: SecurityException) {
            Timber.e(securityException, "Do not have permission to start the camera")
        } catch (e: IOException) {
            Timber.e(e, "Could not start camera source.")
        }
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }

    init {
        surfaceView.holder.addCallback(HolderCallback())
        addView(surfaceView)
    }
}
