package app.format

import android.content.Context
import kotlin.math.roundToInt

/**
 * Colour helpers: a colour picked by a hash (so equal names always get equal colours) and a
 * colour with another opacity.
 */
open class ColorUtils {
    /**
     * Is itself a ColorUtils, so Java code may hold it as one.
     */
    companion object : ColorUtils() {
        /**
         * The hue comes from hash (0..359), saturation and lightness (0 to 1) are given.
         */
        @JvmStatic
        fun themedColor(context: Context, hash: Int, saturation: Float, lightness: Float): Int =
            androidx.core.graphics.ColorUtils.HSLToColor(
                floatArrayOf(Math.floorMod(hash, 360).toFloat(), saturation, lightness)
            )

        /**
         * The colour with its alpha replaced, alpha from 0 (clear) to 1 (opaque).
         */
        @JvmStatic
        fun withAlpha(color: Int, alpha: Float): Int =
            (color and 0x00ffffff) or ((alpha.coerceIn(0f, 1f) * 255).roundToInt() shl 24)
    }
}
