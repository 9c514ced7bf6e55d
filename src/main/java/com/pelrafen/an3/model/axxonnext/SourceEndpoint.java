/*
 * A video source endpoint with its state, origin and short and long names. toString shows only the
 * origin.
 */
package com.pelrafen.an3.model.axxonnext;

import unnamed.StringBuilders;

public class SourceEndpoint {

    public String state;

    public String origin;

    public String friendlyNameShort;

    public String friendlyNameLong;

    @Override
    public String toString() {
        return StringBuilders.newStringBuilder("SourceEndpoint{origin='")
                .append(origin).append('\'')
                .append('}')
                .toString();
    }
}
