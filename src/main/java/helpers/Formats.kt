package helpers

import com.pelrafen.an3.model.Server
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Text forms used by the servers screen. */
object Formats {

    /** The current local time as yyyyMMdd_HHmmss, for file names. */
    @JvmStatic
    fun timestamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

    /** The server's version for display, or an empty string while it is not known. */
    @JvmStatic
    fun serverVersion(server: Server): String =
        if (server.version.isNullOrEmpty()) "" else server.versionForDisplay
}
