package extensions

import app.archive.RulerResources
import com.pelrafen.an3.views.timeline.Ruler

/**
 * The text of a ruler label resource (a scale title, a tick pattern or a unit name), read through
 * RulerResources in the ruler's context.
 */
fun Ruler.getRulerLabel(resId: Int): String = RulerResources.getRulerLabel(this, resId)
