package com.pelrafen.an3.model.axxonnext;

/**
 * The kind of an AxxonNext archive search. Retrofit writes the constant name into the search/{type}
 * paths, so the names are the path segments: face for search/face, auto for search/auto (plates).
 */
public enum SearchType {
    face,
    auto
}
