package com.pelrafen.an3.model;

/**
 * The kind of server the app talks to, told apart by the version text that GET product/version
 * returns (see Server.parseServerKind). The constant names are the prefixes that text starts with.
 */
public enum ServerKind {
    Unknown,
    AxxonNext,
    Intellect
}
