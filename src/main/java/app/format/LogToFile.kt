/*
 * Starts writing the app's logs to a new timestamped file under the cache directory's logs folder.
 * java.util.logging records and Timber calls both go to the same buffered writer. Java logging
 * reaches it through a byte stream and a custom formatter, and Timber through a planted tree. Each
 * call opens another file and adds more handlers.
 */
package app.format

import android.content.Context
import org.apache.commons.lang3.time.FastDateFormat
import timber.log.Timber
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.OutputStream
import java.util.Date
import java.util.TimeZone
import java.util.logging.Formatter
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger
import java.util.logging.StreamHandler
import java.io.File

fun startFileLogging(context: Context) {
    // One formatter serves both the file name and each line's timestamp, so names sort in time
    // order.
    val formatter = FastDateFormat.getInstance("yyyy.MM.dd_HH.mm.ss.SSS", TimeZone.getDefault())
    val nowStr = formatter.format(Date())
    val filename = nowStr + ".log.txt"

    val dir = File(context.cacheDir, "logs")
    dir.mkdirs()

    val file = File(dir, filename)
    // Opened in append mode; the writer is never closed and lives as long as the handlers.
    val fw = FileWriter(file, true)
    val bw = BufferedWriter(fw)

    val fm = object : Formatter() {
        override fun format(record: LogRecord): String {
            return formatter.format(Date(record.millis)) +
                    " " + record.level.name.first() +
                    "/" + record.sourceClassName.split(".").first() +
                    ": " + record.message + "\n"
        }
    }
    val os = object : OutputStream() {
        override fun write(b: Int) = bw.append(b.toChar()).let { }
    }
    val handler = object : StreamHandler(os, fm) {
        override fun publish(record: LogRecord) {
            super.publish(record)
            // Flushes after each record so the file stays current if the process dies.
            flush()
        }
    }

    // Only loggers registered at this moment get the handler; later loggers are not covered.
    val logger = LogManager.getLogManager().loggerNames
    while (logger.hasMoreElements()) {
        val loggerName = logger.nextElement()
        Timber.d("add log interceptor to logger: $loggerName")
        Logger.getLogger(loggerName).addHandler(handler)
    }

    Timber.plant(object : Timber.DebugTree() {
        // Indexed by the Android priority value (2 is V through 7 is A); entries 0 and 1 only pad
        // the list.
        private val levels = listOf("X", "Y", "V", "D", "I", "W", "E", "A")
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            bw.append(formatter.format(Date()) + " " + levels[priority] + "/" + tag + ": " + message + "\n")
            bw.flush()
        }
    })
}
