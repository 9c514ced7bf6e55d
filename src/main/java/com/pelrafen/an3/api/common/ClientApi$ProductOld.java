/*
 * The same GET product/version call, with the body read as a plain String.
 */
package com.pelrafen.an3.api.common;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;

public interface ClientApi$ProductOld {
    @GET(value = "product/version")
    public Single<String> version();
}
