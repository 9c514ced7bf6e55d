package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.MediaExportParams
import com.pelrafen.an3.model.axxonnext.MediaExportStatus

import F6.d_2
import H6.a_2
import H6.s_2
import f9.J_2

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit export endpoints. status, download and finish all take the same export id.
 */
interface `AxxonNextApi$MediaExport` {

    /**
     * Here beginTime comes before endTime in the URL, and both are plain strings. storageId goes
     * in unencoded.
     */
    @POST("export/archive/{videoSourceId}/{beginTime}/{endTime}")
    fun start(
        @Path("videoSourceId", encoded = true) camId: String,
        @Path("beginTime") beginTime: String,
        @Path("endTime") endTime: String,
        @Query("archive", encoded = true) storageId: String,
        @Body body: MediaExportParams
    ): s_2<d_2<J_2>>

    @GET("export/{id}/status")
    fun status(@Path("id") id: String): s_2<MediaExportStatus>

    @GET("export/{id}/file")
    @Streaming
    fun download(@Path("id") id: String, @Query("name") fileName: String): s_2<J_2>

    @DELETE("export/{id}")
    fun finish(@Path("id") id: String): a_2

}
