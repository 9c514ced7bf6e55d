package app.face.search

import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.views.vision.GraphicOverlay

// The scanner's settings on Prefs, and GraphicOverlay's scale factors and graphics, as FaceScannerFragment reads them.

fun Prefs.getCameraFacing(): Int = cameraFacing

fun Prefs.setCameraFacing(facing: Int) {
    cameraFacing = facing
}

fun Prefs.getFeatureFace(): Boolean = featureFace

fun Prefs.getFeatureQR(): Boolean = featureQR

val GraphicOverlay<*>.widthScaleFactor: Float get() = getWidthScaleFactor()

val GraphicOverlay<*>.heightScaleFactor: Float get() = getHeightScaleFactor()

val GraphicOverlay<*>.graphics: List<Any> get() = getGraphics()
