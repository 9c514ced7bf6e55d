package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.push.PushClear
import com.pelrafen.an3.model.push.PushRegistration
import com.pelrafen.an3.model.push.PushSnooze
import com.pelrafen.an3.model.push.PushTest

import F6.d_2
import H6.a_2
import H6.s_2
import f9.J_2

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit push notification subscription endpoints.
 */
interface `AxxonNextApi$PushNotifications` {

    @POST("notifications/subscription")
    fun register(@Body body: PushRegistration): a_2

    /**
     * deviceId is percent-encoded into the path.
     */
    @DELETE("notifications/subscription/{deviceId}")
    fun unregister(@Path("deviceId") deviceId: String): s_2<d_2<J_2>>

    @POST("notifications/snooze")
    fun snooze(@Body body: PushSnooze): a_2

    @POST("notifications/clear")
    fun clear(@Body body: PushClear): a_2

    @POST("notifications/test")
    fun test(@Body body: PushTest): a_2

}
