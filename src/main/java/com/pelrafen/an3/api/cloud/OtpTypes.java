package com.pelrafen.an3.api.cloud;

public final class OtpTypes {
    /** The error key of a refused code, as the cloud's answer names it ("key"), e.g. "error.otp.wrong". */
    public String key;

    /**
     * Each constant carries a fixed error key. For example, WRONG.getValue() returns
     * "error.otp.wrong".
     */
    public enum OtpError {
        NOT_FOUND("error.otp.not.found"),
        WRONG("error.otp.wrong"),
        EXPIRED("error.otp.expired");

        private final String label;

        private OtpError(String label) {
            this.label = label;
        }

        public final String getValue() {
            return this.label;
        }
    }
}
