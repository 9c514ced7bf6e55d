package app.files;

import O8.g_2;

/**
 * Regular expressions for names that end with a number in parentheses, with and without an extension
 */

public final class FileNamePatterns {

    /**
     * Group 1 is the base name: "cams (2).json" gives "cams".
     */
    public static final g_2 EXPORT_SETTINGS_PATTERN = new g_2("(.*?) \\(\\d+\\)\\.[a-zA-Z0-9]+");

    public static final g_2 SERVER_EXPORT_SETTINGS_PATTERN = new g_2("(.*?) \\(\\d+\\)");

}
