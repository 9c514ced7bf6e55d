/*
 * Retrofit interface for camera telemetry control. sessionAcquire takes a priority and returns a
 * SessionAcquireResponse. Most other calls send a session_id Int along with the telemetry id, and
 * sessionKeepalive and sessionRelease take that same pair. Every command here is a GET with its
 * arguments in the path or query, including those that move the camera or change presets. Move and
 * session calls wrap replies in Result, so HTTP errors come back as values. presetGo, presetRemove
 * and presetSet return the plain body, so an HTTP error reaches onError.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.SessionAcquireResponse

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface `AxxonNextApi$TelemetryNext` {

    /**
     * x, y, w and h are sent as Float query values for the area zoom.
     */
    @GET("control/telemetry/zoom/area/{id}")
    fun areaZoom(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("x") x: Float,
        @Query("y") y: Float,
        @Query("w") w: Float,
        @Query("h") h: Float
    ): Single<Result<ResponseBody>>

    /**
     * degree is a String, not a number, and is sent as given.
     */
    @GET("control/telemetry/auto/{id}")
    fun auto(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("degree") degree: String
    ): Single<Result<ResponseBody>>

    /**
     * The action argument fills the first path segment, so this one method reaches
     * control/telemetry/<action>/<id>. value is sent as a Float and mode as a String.
     */
    @GET("control/telemetry/{move}/{id}")
    fun moveDOF(
        @Path("move") action: String,
        @Path("id") telemetryId: String,
        @Query("mode") mode: String,
        @Query("value") value: Float,
        @Query("session_id") session_id: Int
    ): Single<Result<ResponseBody>>

    @GET("control/telemetry/move/point/{id}")
    fun moveToPoint(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("x") x: Float,
        @Query("y") y: Float
    ): Single<Result<ResponseBody>>

    /**
     * pan and tilt go out together in one request, along with the mode.
     */
    @GET("control/telemetry/move/{id}")
    fun movePanTilt(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("mode") mode: String,
        @Query("pan") pan: Float,
        @Query("tilt") tilt: Float
    ): Single<Result<ResponseBody>>

    /**
     * Returns the raw body without the Result wrapper the move calls use.
     */
    @GET("control/telemetry/preset/go/{id}")
    fun presetGo(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int
    ): Single<ResponseBody>

    /**
     * Needs no session_id. The reply is a JSON object decoded into a map keyed by Int.
     */
    @GET("control/telemetry/preset/info/{id}")
    fun presetInfo(@Path("id") telemetryId: String): Single<Map<Int, String>>

    @GET("control/telemetry/preset/remove/{id}")
    fun presetRemove(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int
    ): Single<ResponseBody>

    /**
     * label is a query value, so Retrofit percent-encodes any spaces or reserved characters in it.
     */
    @GET("control/telemetry/preset/set/{id}")
    fun presetSet(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int,
        @Query("label") label: String
    ): Single<ResponseBody>

    /**
     * This is the only call that sends session_priority, and it sends no session_id.
     */
    @GET("control/telemetry/session/acquire/{id}")
    fun sessionAcquire(
        @Path("id") telemetryId: String,
        @Query("session_priority") sessionPriority: Int
    ): Single<SessionAcquireResponse>

    /**
     * Takes the same telemetry id and session_id pair as sessionRelease.
     */
    @GET("control/telemetry/session/keepalive/{id}")
    fun sessionKeepalive(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int
    ): Single<Result<ResponseBody>>

    @GET("control/telemetry/session/release/{id}")
    fun sessionRelease(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int
    ): Single<Result<ResponseBody>>

}
