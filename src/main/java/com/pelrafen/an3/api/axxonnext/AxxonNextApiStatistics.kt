/*
 * Retrofit interface for statistics and host data: statistics for many sources at once or for one
 * source, hardware and web server figures, host parameters and the host list, and audit events for
 * a host over a time range.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.AuditEvent
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.model.axxonnext.HardwareStatistic
import com.pelrafen.an3.model.axxonnext.HostParams
import com.pelrafen.an3.model.axxonnext.Statistic
import com.pelrafen.an3.model.axxonnext.WebserverStatistic

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface `AxxonNextApi$Statistics` {

    /**
     * Sends the ids as a JSON body in a POST. The reply is a map from string keys to Statistic
     * values.
     */
    @POST("statistics")
    fun statistics(@Body videoSourceIds: Collection<String>): Observable<Map<String, Statistic>>

    /**
     * encoded = true inserts the id without escaping, as in the archive calls.
     */
    @GET("statistics/{videoSourceId}")
    fun videoSource(@Path("videoSourceId", encoded = true) videoSourceId: String): Single<Statistic>

    /**
     * domain returns a list of HardwareStatistic, while hardware below returns a single one.
     */
    @GET("statistics/hardware/domain")
    fun domain(): Observable<List<HardwareStatistic>>

    @GET("statistics/hardware")
    fun hardware(): Single<HardwareStatistic>

    @GET("statistics/webserver")
    fun webserver(): Single<WebserverStatistic>

    @GET("hosts/{host}")
    fun host(@Path("host") host: String): Single<HostParams>

    @GET("hosts")
    fun hosts(): Observable<List<String>>

    /**
     * Here beginTime comes before endTime in the path, the reverse of the archive range calls.
     */
    @GET("audit/{host}/{beginTime}/{endTime}")
    fun audit(
        @Path("host") host: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("filter") filter: String,
    ): Single<AuditEvent.EventsList>

}
