package com.pelrafen.an3.api.axxonnext

import retrofit2.adapter.rxjava3.Result as d_2
import io.reactivex.rxjava3.core.Single as s_2
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import okhttp3.ResponseBody as J_2
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AxxonNextApiTest {

    /**
     * All three values use encoded = true and go into the query verbatim. The caller must escape
     * characters such as '&', '=' or spaces in filter and next_page first.
     */
    @GET("camera/list/")
    fun cameraList(
        @Query(value = "filter", encoded = true) filter: String,
        @Query(value = "next_page", encoded = true) next_page: String,
        @Query(value = "limit", encoded = true) limit: Int
    ): s_2<d_2<J_2>>

    @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
    fun depth(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): s_2<d_2<J_2>>

    @GET("statistics/hardware/domain")
    fun domain(): s_2<d_2<J_2>>

    @GET("archive/events/alerts/future/past?offset=0&limit=1")
    fun eventsAlertsAll(): s_2<d_2<J_2>>

    @GET("archive/events/detectors/future/past?offset=0&limit=1")
    fun eventsDetectorsAll(): s_2<d_2<J_2>>

    @GET("group")
    fun getTree(): s_2<d_2<J_2>>

    @GET("statistics/hardware")
    fun hardware(): s_2<d_2<J_2>>

    @GET("hosts")
    fun hosts(): s_2<d_2<J_2>>

    @GET("layouts")
    fun layouts(): s_2<d_2<J_2>>

    @Streaming
    @GET("live/media/{videoSourceId}/?w=0")
    fun live(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Query("h") height: Int,
        @Query("fr") fps: Float,
        @Query("format") format: String,
    ): s_2<d_2<J_2>>

    @GET("macro/list")
    fun macroActionsAll(): s_2<d_2<J_2>>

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
    ): s_2<d_2<J_2>>

    @GET("live/media/snapshot/{videoSourceId}/?w=0&h=10")
    fun snapshot(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): s_2<d_2<J_2>>

    @GET("product/version/")
    fun version(): s_2<d_2<J_2>>

    @GET("video-origins/")
    fun videoOrigins(): s_2<d_2<J_2>>

    @GET("video-sources/")
    fun videoSources(): s_2<d_2<J_2>>

    @GET("statistics/webserver")
    fun webserver(): s_2<d_2<J_2>>
}
