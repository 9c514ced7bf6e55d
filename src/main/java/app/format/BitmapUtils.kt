package app.format

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import timber.log.Timber

/** Pictures for the face search: the one the user picked, turned by quarter turns. */
object BitmapUtils {

    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The picture a picker returned, or null when nothing was picked or it can't be read. */
    @JvmStatic
    fun decodeResult(context: Context, resultCode: Int, data: Intent?): Bitmap? {
        if (resultCode != Activity.RESULT_OK) return null
        val uri = data?.data ?: return null
        return try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Timber.e(e, "can't read picked image $uri")
            null
        }
    }
}
