/*
 * Groups Retrofit endpoint declarations for a security-system HTTP server into nested interfaces:
 * configuration objects and events, floor-plan images, actions and macros, video archive and live
 * streams, PTZ telemetry, audio, face search, and push notification subscriptions. The outer
 * interface declares no methods of its own, so each nested interface is passed to Retrofit.create
 * separately. The return type decides how errors arrive: plain Single and Observable signal
 * onError for non-2xx responses, Completable discards the body, and Result-wrapped variants
 * deliver failures as values. The Archive, TelemetryIntl and Audio calls all go to
 * secure/video/action.do and pick their behaviour with parameters that are either fixed in the URL
 * string or passed in.
 */
package com.pelrafen.an3.api.intellect

import retrofit2.adapter.rxjava3.Result
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import com.pelrafen.an3.model.AudioTypedOutput
import com.pelrafen.an3.model.Barcode
import com.pelrafen.an3.model.face.AnalitycRequest
import com.pelrafen.an3.model.face.FaceRequest
import com.pelrafen.an3.model.face.FacesResponse
import com.pelrafen.an3.model.face.PersonsRequest
import com.pelrafen.an3.model.face.PersonsResponse
import com.pelrafen.an3.model.face.ProtocolRequest
import com.pelrafen.an3.model.face.ProtocolResponse
import com.pelrafen.an3.model.intellect.Entity
import com.pelrafen.an3.model.intellect.IntellectAction
import com.pelrafen.an3.model.intellect.IntellectDateTime
import com.pelrafen.an3.model.intellect.IntellectEvent
import com.pelrafen.an3.model.intellect.PersonDetails
import com.pelrafen.an3.model.intellect.Records
import com.pelrafen.an3.model.intellect.map.Plan
import com.pelrafen.an3.model.push.PushClear
import com.pelrafen.an3.model.push.PushRegistration
import com.pelrafen.an3.model.push.PushSnooze
import com.pelrafen.an3.model.push.PushTest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.HEAD
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface IntellectApi {

    /**
     * Configuration
     */

    interface Configuration {

        /**
         * A HEAD request carries no response body, so the Completable only completes on a 2xx
         * status and errors otherwise.
         */
        @HEAD("secure/configuration/")
        fun checkAuth(): Completable

        @GET("secure/configuration/")
        fun objects(): Single<List<Entity>>

        @GET("secure/configuration/{id}/")
        fun objectInfo(
            @Path("id") id: String
        ): Single<ResponseBody>

        @GET("secure/configuration/{id}/state/")
        fun objectState(
            @Path("id") id: String
        ): Single<Entity.State>

        @GET("secure/kartas/")
        fun plans(): Single<List<Plan>>

        @GET("secure/persons")
        fun persons(): Single<List<PersonDetails>>


        /**
         * endTime is declared before beginTime, and both are IntellectDateTime, so swapped
         * arguments still compile. Retrofit's string conversion turns each one into query text.
         * The Observable emits one list and then completes.
         */
        @GET("secure/events")
        fun events(
            @Query("to") endTime: IntellectDateTime,
            @Query("from") beginTime: IntellectDateTime,
            @Query("count") limit: Int
        ): Observable<List<IntellectEvent>>

        /**
         * version converts the body to a String and needs a converter that yields String.
         * versionRaw calls the same path but keeps the status and raw body together in a Result.
         */
        @GET("product/version")
        fun version(): Single<String>

        @GET("product/version")
        fun versionRaw(): Single<Result<ResponseBody>>
    }


    /**
     * Media
     */

    interface BuildingPlanMedia {
        /**
         * Both methods return the PNG bytes as a raw ResponseBody, which the subscriber must
         * close; non-2xx responses come through onError.
         */
        @GET("secure/kartas/{planId}/layers/{floorId}/image.png")
        fun floorImage(
            @Path("planId") plan: String,
            @Path("floorId") floor: String
        ): Single<ResponseBody>

        @GET("secure/configuration/{objectId}/state/image.png")
        fun objectImage(
            @Path("objectId") `object`: String
        ): Single<ResponseBody>
    }


    /**
     * Actions
     */

    interface Actions {

        @GET("secure/configuration/{object}/state/actions/")
        fun objectActions(
            @Path("object") objectId: String
        ): Observable<List<IntellectAction>>

        /**
         * The object id and action id become path segments, and requiredForPutMethod is sent as
         * the PUT body through the registered converter. Result wrapping means HTTP failures
         * appear as values on the Observable, not as errors.
         */
        @PUT("secure/configuration/{object}/state/actions/{move}/execute")
        fun executeAction(
            @Path("object") objectId: String,
            @Path("move") action: String,
            @Body requiredForPutMethod: String,
        ): Observable<Result<ResponseBody>>



        @GET("secure/actions/")
        fun macroActions(): Observable<List<IntellectAction>>

        /**
         * Has the same shape as executeAction but is addressed by macro id alone.
         */
        @PUT("secure/actions/{macro}/execute")
        fun executeMacro(
            @Path("macro") macro: String,
            @Body requiredForPutMethod: String,
        ): Observable<Result<ResponseBody>>



        /**
         * The registered converter serializes Barcode as the body, and the Completable ignores any
         * response body.
         */
        @POST("secure/barcode")
        fun barcode(
            @Body barcode: Barcode
        ): Completable
    }


    /**
     * Archive
     */

    interface Archive {

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&normalize=true")
        @Streaming
        fun live(
            @Query("video_in") camId: String,
            @Query("imageHeight") height: Int,
            @Query("fps") fps: Int,
        ): Observable<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=1234567890&normalize=true&command=frame.video")
        @Streaming
        fun snapshot(
            @Query("video_in") camId: String,
            @Query("height") imageHeight: Int,
        ): Observable<ResponseBody>

        /**
         * play and playReverse differ only in the command fixed in the URL. Both take beginTime
         * before endTime and return Result, so a failed stream request arrives as a value.
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.play&normalize=true")
        @Streaming
        fun play(
            @Query("video_in") camId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("imageHeight") imageHeight: Int,
            @Query("speed_factor") speed: Double,
            @Query("fps") fps: Int,
        ): Observable<Result<ResponseBody>>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.play.reverse&normalize=true")
        @Streaming
        fun playReverse(
            @Query("video_in") camId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("imageHeight") imageHeight: Int,
            @Query("speed_factor") speed: Double,
            @Query("fps") fps: Int,
        ): Observable<Result<ResponseBody>>

        /**
         * Requests an archive frame at time, with range fixed at 10 in the URL. The call is not
         * streamed, so the body is buffered.
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.frame&normalize=true&range=10")
        fun frame(
            @Query("video_in") camId: String,
            @Query("time") time: IntellectDateTime,
        ): Single<Result<ResponseBody>>

        /**
         * Generic interval query where endTime comes before beginTime, the opposite of play, and
         * split_threshold, max_count and offset come from the caller. days, hours, minutes and
         * weeks below send the same command with split_threshold fixed in the URL and
         * max_count=1000.
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals")
        fun intervals(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("max_count") limit: Int,
            @Query("offset") offset: Int,
            @Query("split_threshold") scale: Long,
        ): Observable<Records>


        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=86400&max_count=1000")
        fun days(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
        ): Observable<Records>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=3600&max_count=1000")
        fun hours(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
        ): Observable<Records>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=60&max_count=1000")
        fun minutes(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
        ): Observable<Records>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=604800&max_count=1000")
        fun weeks(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
        ): Observable<Records>

        /**
         * time_from, time_to, split_threshold and max_count=10 are all fixed in the URL, so only
         * the camera varies.
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=315360000&max_count=10&time_from=2000-01-01T00:00:00.000+00:00&time_to=2038-01-19T03:14:07.000+00:00")
        fun depth(
            @Query("video_in") camId: String
        ): Observable<Records>
    }

    /**
     * Telemetry
     */
    interface TelemetryIntl {

        /**
         * Every PTZ call in this interface sends target=PTZ and a fixed sessionid, with the camera
         * in cam.id and targetid. The four direction calls differ only in the command value.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=UP")
        fun moveUp(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=DOWN")
        fun moveDown(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=LEFT")
        fun moveLeft(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=RIGHT")
        fun moveRight(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>


        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=GO_PRESET")
        fun presetGo(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("preset") preset: Int,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=ZOOM_IN")
        fun zoomIn(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=ZOOM_OUT")
        fun zoomOut(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
        ): Single<ResponseBody>

        /**
         * Retrofit sends each Float as its decimal text in the query.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=AREAZOOM")
        fun areaZoom(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("x") x: Float,
            @Query("y") y: Float,
            @Query("w") w: Float,
            @Query("h") h: Float,
        ): Single<ResponseBody>

        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=POINTMOVE")
        fun moveToPoint(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("x") x: Float,
            @Query("y") y: Float,
        ): Single<ResponseBody>

        /**
         * Generic form: the command value is URL-encoded and appended after the fixed parameters,
         * so a command without a dedicated method can still be sent.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ")
        fun command(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("command") command: String,
        ): Single<ResponseBody>
    }


    /**
     * Audio
     */
    interface Audio {

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=FC126734&command=audio.play&format=L16")
        @Streaming
        fun liveIn(
            @Query("audio_in") micId: String,
        ): Observable<ResponseBody>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=29101F1&command=arc.play&format=L16")
        @Streaming
        fun arcIn(
            @Query("audio_in") micId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime,
        ): Observable<ResponseBody>

        @GET("secure/video/action.do?version=4.9.0.0&sessionid=29101F1&command=audio.stop&format=L16")
        fun stop(
            @Query("audio_in") micId: String,
        ): Observable<ResponseBody>

        /**
         * These static headers declare 8 kHz mono L16 audio and ask to keep the connection open.
         * Retrofit applies this Content-Type to the converted AudioTypedOutput body in place of
         * the converter's own media type.
         */
        @Headers(
            "Content-Type: audio/L16;rate=8000;channels=1",
            "Connection: keep-alive"
        )
        /**
         * encoded = false makes Retrofit percent-encode speakerId.
         */
        @POST("secure/video/action.do?version=4.9.0.0&sessionid=FC126734&command=audio.receive")
        fun out(
            @Query(value = "audio_out", encoded = false) speakerId: String,
            @Body body: AudioTypedOutput
        ): Observable<ResponseBody>
    }


    /**
     * Face calls use capitalized paths without the secure/ prefix. Each POST body is serialized by
     * the registered converter, and each response is converted into the declared type; analytic
     * returns a plain String.
     */
    interface Face {

        @POST("FindFaces")
        fun findFaces(@Body data: FaceRequest): Single<FacesResponse>

        @POST("GetProtocols")
        fun events(@Body data: ProtocolRequest): Single<ProtocolResponse>

        @POST("ReadPersons")
        fun persons(@Body data: PersonsRequest): Single<PersonsResponse>

        @POST("GetAnalitycByTime")
        fun analytic(@Body data: AnalitycRequest): Single<String>

        /**
         * Both ids are URL-encoded into the path, and the image comes back as a raw body that the
         * subscriber must close.
         */
        @GET("GetImage/{server_id}/{image_id}")
        fun image(
            @Path("server_id") serverId: String,
            @Path("image_id") imageId: String
        ): Single<ResponseBody>
    }


    /**
     * register, snooze, clear and test only report completion or error. unregister wraps the
     * DELETE response in Result, so a failed status arrives as a value.
     */
    interface PushNotifications {
        @POST("secure/notifications/subscription")
        fun register(@Body body: PushRegistration): Completable

        @DELETE("secure/notifications/subscription/{deviceId}")
        fun unregister(@Path("deviceId") deviceId: String): Single<Result<ResponseBody>>

        @POST("secure/notifications/snooze")
        fun snooze(@Body body: PushSnooze): Completable

        @POST("secure/notifications/clear")
        fun clear(@Body body: PushClear): Completable

        @POST("secure/notifications/test")
        fun test(@Body body: PushTest): Completable
    }
}
