package app.format

import java.io.File

/** Orders files newest first, by their last-modified time. */
class NewestFirstComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
