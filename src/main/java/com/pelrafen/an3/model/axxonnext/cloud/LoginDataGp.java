/*
 * Login body whose expiry, token type and locale start as 3599, Bearer and the JVM default
 * language.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

import java.util.Locale;

public class LoginDataGp {
    public String clientId;
    public String expiresIn = "3599";
    public String accessToken;
    public String tokenType = "Bearer";
    public String locale = Locale.getDefault().getLanguage();
}
