/*
 * Declares a second set of Retrofit GET endpoints on the same routes as IntellectApi's
 * configuration, events, actions, video and version calls, but every method returns
 * Single<Result<ResponseBody>>. No body converter is needed, and HTTP or network failures come
 * back as Result values rather than onError, leaving the status and raw body to the caller.
 */
package com.pelrafen.an3.api.intellect

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Single
import com.pelrafen.an3.model.intellect.IntellectDateTime
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface IntellectApiTest {

    @GET("secure/configuration/")
    fun objects(): Single<Result<ResponseBody>>

    @GET("secure/kartas/")
    fun plans(): Single<Result<ResponseBody>>

    /**
     * count=1 and the whole time range are fixed in the URL, so the call takes no arguments.
     */
    @GET("secure/events?count=1&from=2000-01-01T00:00:00.000+00:00&to=2038-01-19T03:14:07.000+00:00")
    fun events(): Single<Result<ResponseBody>>

    @GET("secure/configuration/{object}/state/actions/")
    fun objectActions(
        @Path("object") objectId: String
    ): Single<Result<ResponseBody>>

    @GET("secure/actions/")
    fun macroActions(): Single<Result<ResponseBody>>


    @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&normalize=true")
    @Streaming
    fun live(
        @Query("video_in") camId: String,
        @Query("imageHeight") height: Int,
        @Query("fps") fps: Int,
    ): Single<Result<ResponseBody>>

    /**
     * Unlike IntellectApi's snapshot, this one fixes the frame height at 10 in the URL.
     */
    @GET("secure/video/action.do?version=4.10.0.0&sessionid=1234567890&normalize=true&command=frame.video&height=10")
    fun snapshot(
        @Query("video_in") camId: String
    ): Single<Result<ResponseBody>>

    @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.play&normalize=true")
    @Streaming
    fun play(
        @Query("video_in") camId: String,
        @Query("time_from") beginTime: IntellectDateTime,
        @Query("time_to") endTime: IntellectDateTime,
        @Query("imageHeight") imageHeight: Int,
        @Query("speed_factor") speed: Double,
        @Query("fps") fps: Int,
    ): Single<Result<ResponseBody>>

    /**
     * Sends the same fixed interval query as IntellectApi.Archive.depth, so only the camera
     * varies.
     */
    @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=315360000&max_count=10&time_from=2000-01-01T00:00:00.000+00:00&time_to=2038-01-19T03:14:07.000+00:00")
    fun depth(
        @Query("video_in") camId: String
    ): Single<Result<ResponseBody>>


    @GET("product/version/")
    fun version(): Single<Result<ResponseBody>>


}
