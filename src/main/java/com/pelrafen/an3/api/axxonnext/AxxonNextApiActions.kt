package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.AxxonNextAction

import H6.l_2
import f9.J_2

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit endpoints for listing and running macros.
 */
interface `AxxonNextApi$Actions` {

    /**
     * The macro id is percent-encoded into the path.
     */
    @GET("macro/execute/{macro}")
    fun executeMacro(@Path("macro") macro: String): l_2<J_2>

    @GET("macro/list")
    fun macroActionsAll(): l_2<AxxonNextAction.Response>

    /**
     * Same list with the valueless exclude_auto flag added.
     */
    @GET("macro/list?exclude_auto")
    fun macroActionsUserDefined(): l_2<AxxonNextAction.Response>

}
