/*
 * Login body: client id, access token, and a locale taken from the JVM default language at
 * construction.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

import java.util.Locale;

public class LoginDataFb {
    public String clientID;

    public String accessToken;

    public String locale;

    public LoginDataFb(){
        locale = Locale.getDefault().getLanguage();
    }

}
