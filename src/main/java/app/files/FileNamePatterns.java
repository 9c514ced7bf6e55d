package app.files;

import kotlin.text.Regex;

/**
 * Regular expressions for names that end with a number in parentheses, with and without an extension
 */

public final class FileNamePatterns {

    /**
     * Group 1 is the base name: "cams (2).json" gives "cams".
     */
    public static final Regex EXPORT_SETTINGS_PATTERN = new Regex("(.*?) \\(\\d+\\)\\.[a-zA-Z0-9]+");

    public static final Regex SERVER_EXPORT_SETTINGS_PATTERN = new Regex("(.*?) \\(\\d+\\)");

}
