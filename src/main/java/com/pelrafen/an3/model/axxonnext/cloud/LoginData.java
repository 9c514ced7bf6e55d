package com.pelrafen.an3.model.axxonnext.cloud;

/**
 * Body of the cloud's users/login: the account's email and password, and the one-time code when
 * the account asks for one.
 */
public class LoginData {
    public String email;

    public String password;

    public String code;

    public LoginData(String email, String password, String code) {
        this.email = email;
        this.password = password;
        this.code = code;
    }
}
