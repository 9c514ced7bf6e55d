/*
 * Retrofit interface for the GET product/version call, with the body parsed into a ServerVersion.
 */
package com.pelrafen.an3.api.common;

import io.reactivex.rxjava3.core.Single;

import com.pelrafen.an3.model.axxonnext.ServerVersion;

import retrofit2.http.GET;

public interface ClientApi$Product {
    @GET(value = "product/version")
    public Single<ServerVersion> version();
}
