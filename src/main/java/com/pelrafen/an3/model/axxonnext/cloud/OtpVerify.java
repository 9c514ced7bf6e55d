package com.pelrafen.an3.model.axxonnext.cloud;

import o5.b_2;

public class OtpVerify {
    /**
     * Stores the arguments as given, with no null or format checks. The field otpCode sits under
     * the key "otp".
     */
    public OtpVerify(String clientId, String email, String otpCode) {
        this.clientId = clientId;
        this.email = email;
        this.otpCode = otpCode;
    }

    @b_2("clientID")
    public String clientId;

    @b_2("email")
    public String email;

    @b_2("otp")
    public String otpCode;

}
