/*
 * Gives typed access to the scanner screen's views under the fragment's root view. Each read calls
 * requireView(), which throws when the fragment has no view.
 */
package kotlinx.android.synthetic.main.scanner2_fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelrafen.an3.R
import com.pelrafen.an3.views.vision.CameraSourcePreview
import com.pelrafen.an3.views.vision.GraphicOverlay

// The views of layout scanner2_fragment, each found by its id in the fragment's view.

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

val Fragment.previewFrame: CameraSourcePreview get() = requireView().findViewById(R.id.previewFrame)

/**
 * Both overlays are GraphicOverlay with an unknown type argument, the form a Graphic constructor
 * takes.
 */
val Fragment.faceOverlay: GraphicOverlay<*> get() = requireView().findViewById(R.id.faceOverlay)

val Fragment.barcodeOverlay: GraphicOverlay<*> get() = requireView().findViewById(R.id.barcodeOverlay)

val Fragment.layNoCameraPermission: View get() = requireView().findViewById(R.id.layNoCameraPermission)

val Fragment.tvHint: TextView get() = requireView().findViewById(R.id.tvHint)
