package com.pelrafen.an3.model;

/**
 * A macro a server can run on request, listed by the Macros screen and the macro widget.
 */
public interface MacroAction {

    String getName();

    String id();
}
