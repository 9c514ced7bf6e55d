package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.SessionAcquireResponse

import retrofit2.adapter.rxjava3.Result as d_2
import io.reactivex.rxjava3.core.Single as s_2
import okhttp3.ResponseBody as J_2

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit PTZ control endpoints. Every call uses GET, including ones that move the camera. Most
 * calls need a session_id; sessionAcquire takes a priority instead.
 */
interface `AxxonNextApi$TelemetryNext` {

    @GET("control/telemetry/zoom/area/{id}")
    fun areaZoom(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("x") x: Float,
        @Query("y") y: Float,
        @Query("w") w: Float,
        @Query("h") h: Float
    ): s_2<d_2<J_2>>

    @GET("control/telemetry/auto/{id}")
    fun auto(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("degree") degree: String
    ): s_2<d_2<J_2>>

    /**
     * action fills the segment right after telemetry/, so it picks the endpoint.
     */
    @GET("control/telemetry/{move}/{id}")
    fun moveDOF(
        @Path("move") action: String,
        @Path("id") telemetryId: String,
        @Query("mode") mode: String,
        @Query("value") value: Float,
        @Query("session_id") session_id: Int
    ): s_2<d_2<J_2>>

    @GET("control/telemetry/move/point/{id}")
    fun moveToPoint(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("x") x: Float,
        @Query("y") y: Float
    ): s_2<d_2<J_2>>

    @GET("control/telemetry/move/{id}")
    fun movePanTilt(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int,
        @Query("mode") mode: String,
        @Query("pan") pan: Float,
        @Query("tilt") tilt: Float
    ): s_2<d_2<J_2>>

    /**
     * Returns the raw body without the d_2 wrapper the move calls use.
     */
    @GET("control/telemetry/preset/go/{id}")
    fun presetGo(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int
    ): s_2<J_2>

    /**
     * Keyed by Int, the same type as the pos parameter of the other preset calls.
     */
    @GET("control/telemetry/preset/info/{id}")
    fun presetInfo(@Path("id") telemetryId: String): s_2<Map<Int, String>>

    @GET("control/telemetry/preset/remove/{id}")
    fun presetRemove(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int
    ): s_2<J_2>

    @GET("control/telemetry/preset/set/{id}")
    fun presetSet(
        @Path("id") telemetryId: String,
        @Query("session_id") session_id: Int,
        @Query("pos") presetId: Int,
        @Query("label") label: String
    ): s_2<J_2>

    /**
     * The only call here that takes a priority instead of a session_id.
     */
    @GET("control/telemetry/session/acquire/{id}")
    fun sessionAcquire(
        @Path("id") telemetryId: String,
        @Query("session_priority") sessionPriority: Int
    ): s_2<SessionAcquireResponse>

    @GET("control/telemetry/session/keepalive/{id}")
    fun sessionKeepalive(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int
    ): s_2<d_2<J_2>>

    @GET("control/telemetry/session/release/{id}")
    fun sessionRelease(
        @Path("id") telemetryId: String,
        @Query("session_id") sessionId: Int
    ): s_2<d_2<J_2>>

}
