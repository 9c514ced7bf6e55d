/*
 * Retrofit interface for server-side searches. searchPlate and searchFace post a request body and
 * return the raw reply wrapped in Result. getResult pages through the events of a search
 * identified by type and GUID, and cancel deletes that search. SearchType fills a path segment
 * through Retrofit's string conversion.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.AutoSearchRequestBody
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.model.axxonnext.FaceSearchRequestBody
import com.pelrafen.an3.model.axxonnext.SearchEvent
import com.pelrafen.an3.model.axxonnext.SearchType

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface `AxxonNextApi$Search` {

    /**
     * Retrofit binds path values by name, so detectorId comes first in the URL even though it is
     * the third argument.
     */
    @POST("search/auto/{detectorId}/{beginTime}/{endTime}")
    fun searchPlate(
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Path("detectorId") detectorId: String,
        @Body requestJson: AutoSearchRequestBody
    ): Single<Result<ResponseBody>>

    /**
     * host is the last argument but fills the first path segment after search/face.
     */
    @POST("search/face/{host}/{beginTime}/{endTime}")
    fun searchFace(
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Body requestJson: FaceSearchRequestBody,
        @Path("host") host: String
    ): Single<Result<ResponseBody>>

    /**
     * limit and offset are Long here, unlike the Int paging values in the archive and event calls.
     */
    @GET("search/{type}/{GUID}/result")
    fun getResult(
        @Path("type") searchType: SearchType,
        @Path("GUID") guid: String,
        @Query("limit") limit: Long,
        @Query("offset") offset: Long
    ): Observable<SearchEvent.EventsList>

    @DELETE("search/{type}/{GUID}")
    fun cancel(
        @Path("type")
        searchType: SearchType,
        @Path("GUID") guid: String
    ): Completable

}
