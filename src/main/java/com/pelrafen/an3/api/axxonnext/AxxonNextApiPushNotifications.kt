/*
 * Retrofit interface for push notification subscriptions. It registers a device, removes one by
 * device id, snoozes, clears and sends a test notification. The POST calls send a JSON body and
 * return a Completable that only signals success or error.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.push.PushClear
import com.pelrafen.an3.model.push.PushRegistration
import com.pelrafen.an3.model.push.PushSnooze
import com.pelrafen.an3.model.push.PushTest

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface `AxxonNextApi$PushNotifications` {

    @POST("notifications/subscription")
    fun register(@Body body: PushRegistration): Completable

    /**
     * Result wraps the reply, so a failed HTTP status or a network error arrives as a value for
     * the caller to inspect, not as onError.
     */
    @DELETE("notifications/subscription/{deviceId}")
    fun unregister(@Path("deviceId") deviceId: String): Single<Result<ResponseBody>>

    @POST("notifications/snooze")
    fun snooze(@Body body: PushSnooze): Completable

    @POST("notifications/clear")
    fun clear(@Body body: PushClear): Completable

    @POST("notifications/test")
    fun test(@Body body: PushTest): Completable

}
