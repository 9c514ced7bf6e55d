/*
 * Declares Retrofit GET endpoints for an HTTP video server: camera listing, archive depth,
 * hardware and webserver statistics, hosts, layouts, live and archive media streams, snapshots,
 * macros, product version, video origins and video sources. Every method returns
 * Single<Result<ResponseBody>>, so HTTP error codes and I/O failures arrive as a Result value
 * instead of an onError signal, and the caller reads the raw body itself. Paths have no leading
 * slash, so they resolve against the Retrofit base URL.
 */
package com.pelrafen.an3.api.axxonnext

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Single
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AxxonNextApiTest {

    /**
     * encoded = true puts filter, next_page and limit into the URL as given, so the caller must
     * percent-encode any reserved characters first.
     */
    @GET("camera/list/")
    fun cameraList(
        @Query(value = "filter", encoded = true) filter: String,
        @Query(value = "next_page", encoded = true) next_page: String,
        @Query(value = "limit", encoded = true) limit: Int
    ): Single<Result<ResponseBody>>

    @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
    fun depth(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): Single<Result<ResponseBody>>

    @GET("statistics/hardware/domain")
    fun domain(): Single<Result<ResponseBody>>

    @GET("archive/events/alerts/future/past?offset=0&limit=1")
    fun eventsAlertsAll(): Single<Result<ResponseBody>>

    @GET("archive/events/detectors/future/past?offset=0&limit=1")
    fun eventsDetectorsAll(): Single<Result<ResponseBody>>

    @GET("group")
    fun getTree(): Single<Result<ResponseBody>>

    @GET("statistics/hardware")
    fun hardware(): Single<Result<ResponseBody>>

    @GET("hosts")
    fun hosts(): Single<Result<ResponseBody>>

    @GET("layouts")
    fun layouts(): Single<Result<ResponseBody>>

    @Streaming
    @GET("live/media/{videoSourceId}/?w=0")
    fun live(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Query("h") height: Int,
        @Query("fr") fps: Float,
        @Query("format") format: String,
    ): Single<Result<ResponseBody>>

    @GET("macro/list")
    fun macroActionsAll(): Single<Result<ResponseBody>>

    @Streaming
    @GET("archive/media/{videoSourceId}/{time}?w=0")
    fun play(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Path("time") time: AxxonNextDateTime,
        @Query("h") height: Int,
        @Query("speed") speed: Int,
        @Query("id") uuid: String,
        @Query("format") format: String,
        @Query("archive") storageId: String
    ): Single<Result<ResponseBody>>

    @GET("live/media/snapshot/{videoSourceId}/?w=0&h=10")
    fun snapshot(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): Single<Result<ResponseBody>>

    @GET("product/version/")
    fun version(): Single<Result<ResponseBody>>

    @GET("video-origins/")
    fun videoOrigins(): Single<Result<ResponseBody>>

    @GET("video-sources/")
    fun videoSources(): Single<Result<ResponseBody>>

    @GET("statistics/webserver")
    fun webserver(): Single<Result<ResponseBody>>
}
