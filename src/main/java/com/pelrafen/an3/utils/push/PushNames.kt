package com.pelrafen.an3.utils.push

import app.push.EventFrameFetcher
import app.server.ClientFactory
import app.server.ServerClient
import app.storage2.Repository
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.push.PushEvent
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.model.VideoFrame
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/*
 * The members AxxonFcmListenerService calls under other names than the classes declare them.
 */

internal fun Prefs.getNotificationsPeriod(): Int = notificationsPeriod

internal fun Prefs.getShowImageInNotification(): Boolean = showImageInNotification

internal fun Prefs.setPushToken(token: String) {
    pushToken = token
}

internal fun Repository.getServer(id: Int): Server = getServer(id.toLong())

internal fun ClientFactory.connect(server: Server): Observable<ServerClient> = createClient(server)

/** The camera's archive frame at the event's time, [width] pixels wide, as image bytes. */
@Suppress("UNCHECKED_CAST")
internal fun ServerClient.loadSnapshot(cameraId: String, width: Int, event: PushEvent): Observable<ByteArray> =
    (EventFrameFetcher(this, cameraId, width, event).apply("") as Single<VideoFrame>).map { it.imageBytes }.toObservable()
