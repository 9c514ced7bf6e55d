package com.pelrafen.an3.model.intellect;

/**
 * Parts of an Intellect configuration entity's description.
 */
public class Metadata {

    /**
     * A stored camera position of a PTZ camera: its number (as text) and its name.
     */
    public static class Preset {
        public String id;
        public String name;
    }
}
