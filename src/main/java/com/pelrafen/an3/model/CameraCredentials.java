/*
 * Plain pair of a login and a password, both public and mutable.
 */
package com.pelrafen.an3.model;

public class CameraCredentials {
    public String login;
    public String password;

    public CameraCredentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
