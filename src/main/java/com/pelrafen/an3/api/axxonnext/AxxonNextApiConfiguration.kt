/*
 * Retrofit interface for server configuration: video sources and origins as maps keyed by string,
 * the product version, a paged camera list and layouts. The Single calls deliver one value. With
 * Retrofit's RxJava adapter, the Observable calls emit one response per request.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.CameraList
import com.pelrafen.an3.model.axxonnext.ServerVersion
import com.pelrafen.an3.model.axxonnext.SourceEndpoint
import com.pelrafen.an3.model.axxonnext.layouts.Layouts

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface `AxxonNextApi$Configuration` {

    @GET("video-sources/")
    fun videoSources(): Single<Map<String, SourceEndpoint>>

    @GET("video-origins/")
    fun videoOrigins(): Observable<Map<String, SourceEndpoint>>

    @GET("product/version")
    fun version(): Single<ServerVersion>

    /**
     * All three queries use encoded = true, so the caller must URL-escape filter and next_page
     * beforehand.
     */
    @GET("camera/list/")
    fun cameraList(
        @Query("filter", encoded = true) filter: String,
        @Query("next_page", encoded = true) next_page: String,
        @Query("limit", encoded = true) limit: Int
    ): Single<CameraList>

    @GET("layouts")
    fun layouts(): Observable<List<Layouts>>

}
