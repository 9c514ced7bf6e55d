package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.CameraList
import com.pelrafen.an3.model.axxonnext.ServerVersion
import com.pelrafen.an3.model.axxonnext.SourceEndpoint
import com.pelrafen.an3.model.axxonnext.layouts.Layouts

import H6.l_2
import H6.s_2

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit server configuration endpoints.
 */
interface `AxxonNextApi$Configuration` {

    @GET("video-sources/")
    fun videoSources(): s_2<Map<String, SourceEndpoint>>

    @GET("video-origins/")
    fun videoOrigins(): l_2<Map<String, SourceEndpoint>>

    @GET("product/version")
    fun version(): s_2<ServerVersion>

    /**
     * All three params are passed verbatim, so filter and next_page must already be URL-encoded.
     */
    @GET("camera/list/")
    fun cameraList(
        @Query("filter", encoded = true) filter: String,
        @Query("next_page", encoded = true) next_page: String,
        @Query("limit", encoded = true) limit: Int
    ): s_2<CameraList>

    @GET("layouts")
    fun layouts(): l_2<List<Layouts>>

}
