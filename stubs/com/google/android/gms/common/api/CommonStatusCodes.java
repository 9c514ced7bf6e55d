package com.google.android.gms.common.api;

import java.util.Map;

/** Stand-in for Play services' CommonStatusCodes: the common status codes and their names. */
public class CommonStatusCodes {
    public static final int SUCCESS = 0, SIGN_IN_REQUIRED = 4, INTERNAL_ERROR = 8;
    /**
     * Codes absent here, such as 6, print as unknown; the real class names them.
     */
    private static final Map<Integer, String> NAMES = Map.of(0, "SUCCESS", 4, "SIGN_IN_REQUIRED", 7, "NETWORK_ERROR", 8, "INTERNAL_ERROR",
            10, "DEVELOPER_ERROR", 13, "ERROR", 14, "INTERRUPTED", 15, "TIMEOUT", 16, "CANCELED", 17, "API_NOT_CONNECTED");

    public static String getStatusCodeString(int statusCode) {
        return NAMES.getOrDefault(statusCode, "unknown status code: " + statusCode);
    }
}
