/*
 * Login body that adds an email; the inherited constructor still fills locale.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

public class LoginDataVk extends LoginDataFb {
    public String email;
}
