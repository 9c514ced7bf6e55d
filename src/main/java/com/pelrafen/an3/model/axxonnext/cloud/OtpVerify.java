/*
 * Request body pairing a client id and email with a one-time code, serialized by Gson under
 * clientID, email and otp.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

import com.google.gson.annotations.SerializedName;

public class OtpVerify {
    public OtpVerify(String clientId, String email, String otpCode) {
        this.clientId = clientId;
        this.email = email;
        this.otpCode = otpCode;
    }

    @SerializedName("clientID")
    public String clientId;

    @SerializedName("email")
    public String email;

    @SerializedName("otp")
    public String otpCode;

}
