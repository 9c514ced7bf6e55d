/*
 * Event row of id, object id, description, timestamp text and four parameter strings; the nested
 * List wraps them and starts empty.
 */
package com.pelrafen.an3.model.intellect;

import java.util.ArrayList;

public class IntellectEvent {
    public String id;

    public String objectId;

    public String description;

    public String ts;

    public String params0;

    public String params1;

    public String params2;

    public String params3;

    public static class List {

        public ArrayList<IntellectEvent> events = new ArrayList<>();

    }
}
