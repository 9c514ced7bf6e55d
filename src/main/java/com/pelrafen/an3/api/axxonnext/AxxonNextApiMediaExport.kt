/*
 * Retrofit interface for archive exports. It starts an export for a time range, then polls its
 * status, downloads the file and deletes it, and each of those last three calls is keyed by an
 * export id in the path.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.MediaExportParams
import com.pelrafen.an3.model.axxonnext.MediaExportStatus

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface `AxxonNextApi$MediaExport` {

    /**
     * The times are plain Strings here rather than AxxonNextDateTime, and beginTime comes before
     * endTime in this path. Result wraps the reply, so HTTP errors and network failures arrive as
     * values instead of through onError.
     */
    @POST("export/archive/{videoSourceId}/{beginTime}/{endTime}")
    fun start(
        @Path("videoSourceId", encoded = true) camId: String,
        @Path("beginTime") beginTime: String,
        @Path("endTime") endTime: String,
        @Query("archive", encoded = true) storageId: String,
        @Body body: MediaExportParams
    ): Single<Result<ResponseBody>>

    @GET("export/{id}/status")
    fun status(@Path("id") id: String): Single<MediaExportStatus>

    @GET("export/{id}/file")
    @Streaming
    fun download(@Path("id") id: String, @Query("name") fileName: String): Single<ResponseBody>

    /**
     * The Completable only signals success or error, and any response body is ignored.
     */
    @DELETE("export/{id}")
    fun finish(@Path("id") id: String): Completable

}
