package app.format

import java.io.File
import java.io.FileFilter

/** Accepts the .txt files (the app's log files) of a folder. */
object TxtFileFilter : FileFilter {
    @JvmField
    val instance = this

    override fun accept(file: File): Boolean = file.name.endsWith(".txt")
}
