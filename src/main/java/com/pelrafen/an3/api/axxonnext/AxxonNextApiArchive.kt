/*
 * Retrofit interface for archive reads: single frames, frame and interval listings, detector and
 * alert events, bookmarks and calendar data, plus streamed live, snapshot and archive media. Video
 * source ids are passed with encoded = true, so Retrofit inserts them without percent-encoding and
 * the caller must supply an already URL-safe value. Range calls put endTime before beginTime in
 * the URL. Retrofit binds path values by placeholder name, so the Kotlin parameter order does not
 * decide their placement. AxxonNextDateTime values become path text through Retrofit's string
 * conversion.
 */
package com.pelrafen.an3.api.axxonnext

import com.pelrafen.an3.model.axxonnext.AxxonNextAlarmEvent
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.model.axxonnext.AxxonNextDetectorEvent
import com.pelrafen.an3.model.axxonnext.Comments
import com.pelrafen.an3.model.axxonnext.Frames
import com.pelrafen.an3.model.axxonnext.MediaStopResponse
import com.pelrafen.an3.model.axxonnext.Records

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface `AxxonNextApi$Archive` {

    @GET("archive/media/{videoSourceId}/{time}?w=0")
    fun frame(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Path("time") time: AxxonNextDateTime,
        @Query("h") height: Int,
        @Query("id") uuid: String,
        @Query("archive") storageId: String
    ): Single<ResponseBody>


    /**
     * The limit in the URL fixes the reply at no more than 5 frames.
     */
    @GET("archive/contents/frames/{videoSourceId}/{endTime}/{beginTime}?limit=5")
    fun frames(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("archive") storageId: String
    ): Single<Frames>


    /**
     * The literal future and past segments sit where endTime and beginTime go in intervals. The
     * request asks for one record at scale 1.
     */
    @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
    fun depth(
        @Path("videoSourceId", encoded = true) camId: String,
        @Query("archive") storageId: String
    ): Observable<Records>

    @GET("archive/contents/intervals/{videoSourceId}/{endTime}/{beginTime}")
    fun intervals(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("scale") scale: Long,
        @Query("archive") storageId: String
    ): Observable<Records>


    /**
     * eventType is sent with encoded = true, so the caller must escape any reserved characters in
     * it beforehand.
     */
    @GET("archive/events/detectors/{videoSourceId}/{endTime}/{beginTime}")
    fun eventsDetectors(
        @Path(
            "videoSourceId",
            encoded = true
        ) videoSourceId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type", encoded = true) eventType: String
    ): Observable<AxxonNextDetectorEvent.List>

    /**
     * Same query as eventsDetectors, but with no video source segment in the path.
     */
    @GET("archive/events/detectors/{endTime}/{beginTime}")
    fun eventsDetectorsAll(
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type", encoded = true) eventType: String
    ): Observable<AxxonNextDetectorEvent.List>

    @GET("archive/events/alerts/{videoSourceId}/{endTime}/{beginTime}")
    fun eventsAlerts(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<AxxonNextAlarmEvent.List>

    /**
     * Same query as eventsAlerts, but with no video source segment in the path.
     */
    @GET("archive/events/alerts/{endTime}/{beginTime}")
    fun eventsAlertsAll(
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<AxxonNextAlarmEvent.List>


    @Streaming
    @GET("archive/media/{videoSourceId}/{time}?w=0")
    fun play(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Path("time") time: AxxonNextDateTime,
        @Query("h") height: Int,
        @Query("speed") speed: Int,
        @Query("id") uuid: String,
        @Query("format") format: String,
        @Query("archive") storageId: String
    ): Observable<ResponseBody>

    /**
     * The trailing slash before ?w=0 is part of the path. fps is sent as the fr query value.
     */
    @Streaming
    @GET("live/media/{videoSourceId}/?w=0")
    fun live(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Query("h") height: Int,
        @Query("fr") fps: Float,
        @Query("format") format: String
    ): Observable<ResponseBody>

    @Streaming
    @GET("live/media/snapshot/{videoSourceId}/?w=0")
    fun snapshot(
        @Path(
            "videoSourceId",
            encoded = true
        ) camId: String,
        @Query("h") height: Int
    ): Observable<ResponseBody>

    /**
     * Takes a server id rather than a video source id. encoded is not set, so Retrofit encodes it
     * as normal.
     */
    @GET("archive/contents/bookmarks/{server}/{endTime}/{beginTime}")
    fun comments(
        @Path("server") serverId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<Comments>

    /**
     * The reply is a JSON list of Long values, delivered once through the Single.
     */
    @GET("archive/calendar/{videoSourceId}/{endTime}/{beginTime}")
    fun calendar(
        @Path("videoSourceId", encoded = true) camId: String,
        @Path("beginTime") beginTime: AxxonNextDateTime,
        @Path("endTime") endTime: AxxonNextDateTime,
        @Query("archive") storageId: String
    ): Single<List<Long>>


    /**
     * Here the id is a path segment, whereas frame and play send an id as a query value.
     */
    @GET("archive/media/stop/{id}")
    fun stop(@Path("id") uuid: String): Observable<MediaStopResponse>

}
