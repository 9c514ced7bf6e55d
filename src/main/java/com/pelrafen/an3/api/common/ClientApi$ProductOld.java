package com.pelrafen.an3.api.common;

import rx.Single2;

import retrofit2.http.GET;

/**
 * Same product/version path, with the body read as plain text.
 */
public interface ClientApi$ProductOld {
    @GET(value = "product/version")
    public Single2<String> version();
}
