/*
 * String helpers that round a parsed number and add or strip a hosts/ path segment.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.lang3.StringUtils;

public class HostUtils extends StringUtils {
    public static int parseRoundedInt(String value) {
        try {
            float parsedValue = Float.parseFloat(value);
            // Values strictly between 0 and 0.5 get 1 added, so 0.3 becomes 1.3 and rounds to 1,
            // not 0. Null or unparseable input yields 0.
            boolean round = parsedValue > 0 && parsedValue < .5f;
            return Math.round(round ? parsedValue + 1 : parsedValue);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String removeHostsPrefix(String hostsUrl){
        return hostsUrl != null ? hostsUrl.replaceFirst("hosts/", "") : "";
    }

    public static String addHostsPrefix(String hostsUrl){
        return hostsUrl.startsWith("hosts/") ? hostsUrl : Intrinsics.stringPlus("hosts/", hostsUrl);
    }
}
