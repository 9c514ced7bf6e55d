/*
 * Holders for a list of user responses, each with a numeric id, first and last name and a photo
 * field; the list starts empty.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

import java.util.ArrayList;

public class LoginResponseVk {


    public static class ResponsesList {
        public ArrayList<Response> responses = new ArrayList<>();
    }

    public static class Response {
        public Integer id;

        public String firstName;

        public String lastName;

        public String photo200;
    }
}
