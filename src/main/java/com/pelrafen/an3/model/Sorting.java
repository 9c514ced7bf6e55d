/*
 * Comparators for camera ordering: names compare by their leading number when both have one,
 * otherwise as strings ignoring case, and numeric strings compare as ints with unparsable ones
 * last.
 */
package com.pelrafen.an3.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sorting {

    public enum Cameras {Name, Id, Server, Manual}

    private final static String regexpFirstNumber = "^[0-9]+";
    private final static Pattern patternFirstNumber =
            Pattern.compile(regexpFirstNumber);

    private static int toInt(String s, int defaultValue) {
        if (s == null) return defaultValue;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }

    }

    /**
     * Only leading digits count, so "10a" vs "10b" is 0 and "2 cam" sorts before "10 cam"; a
     * number too large for int becomes Integer.MAX_VALUE. When only one name starts with digits,
     * string order applies.
     */
    public static int smartCompareNames(String s, String t) {

        s = s.toLowerCase();
        t = t.toLowerCase();

        Matcher m, n;
        String match1, match2;
        if ((m = patternFirstNumber.matcher(s)).find() && (n = patternFirstNumber.matcher(t)).find()) {
            match1 = m.start() != -1 ? s.substring(m.start(), m.end()) : null;
            match2 = n.start() != -1 ? t.substring(n.start(), n.end()) : null;

            return Integer.compare(
                    toInt(match1, Integer.MAX_VALUE),
                    toInt(match2, Integer.MAX_VALUE)
            );


        } else {
            return s.compareTo(t);
        }

    }

    public static int compareStringsAsIntsSafe(String a, String b) {

        return Integer.compare(
                toInt(a, Integer.MAX_VALUE),
                toInt(b, Integer.MAX_VALUE)
        );
    }
}
