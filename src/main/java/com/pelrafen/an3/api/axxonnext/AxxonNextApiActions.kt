/*
 * Retrofit interface for macros. It lists all macros, or only those left after the fixed
 * exclude_auto query flag, and runs one named by the macro path value, returning the raw response
 * body.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.AxxonNextAction

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path

interface `AxxonNextApi$Actions` {

    /**
     * encoded is not set, so Retrofit percent-encodes the macro value in the path.
     */
    @GET("macro/execute/{macro}")
    fun executeMacro(@Path("macro") macro: String): Observable<ResponseBody>

    @GET("macro/list")
    fun macroActionsAll(): Observable<AxxonNextAction.Response>

    @GET("macro/list?exclude_auto")
    fun macroActionsUserDefined(): Observable<AxxonNextAction.Response>

}
