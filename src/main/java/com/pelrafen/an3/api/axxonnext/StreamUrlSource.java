/*
 * Serves two roles, set by the constructor used. As a Consumer it adds one entry per stream string
 * to the given map, mapping it to the base url joined by a dot to that string's stream id. As an
 * ObservableOnSubscribe it opens a server-sent event stream at the url through the subscriber's
 * archive scheduler and emits each message's data.
 */
package com.pelrafen.an3.api.axxonnext;

import unnamed.StringBuilders;

import com.pelrafen.an3.model.axxonnext.CameraNamesMaker;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class StreamUrlSource implements io.reactivex.rxjava3.core.ObservableOnSubscribe, com.annimon.stream.function.Consumer {

    public final Object target;
    public final String url;

    @Override
    public void accept(Object t) {

        String url = this.url;
        Map map = (Map) this.target;
        String st = (String) t;
        int zeroIndex = AxxonNextCameraSource.ZERO_INDEX;
        map.put(st, StringBuilders.newStringBuilder(url,
                ".").append(CameraNamesMaker.getStreamId(st)).toString());
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter source) {
        ArchiveFrameSource.Subscriber subscriber = (ArchiveFrameSource.Subscriber) this.target;
        String url = this.url;

        Objects.requireNonNull(subscriber);

        okhttp3.Request.Builder request = new okhttp3.Request.Builder();
        // Encoded slashes are turned back into real ones, so "cams%2F1" is requested as "cams/1".
        request.url(url.replace("%2F", "/"));

        // no-cache makes any cache revalidate with the server instead of answering from a stored
        // copy.
        request.addHeader("Cache-Control", "no-cache");
        com.here.oksse.ServerSentEvent events = subscriber.archive.scheduler.newServerSentEvent(request.build(),
                new ReconnectListener(subscriber, source));
        events.setTimeout(10L, TimeUnit.SECONDS);
        // Disposing the subscription closes the stream.
        source.setCancellable(events::close);
    }

    public StreamUrlSource(ArchiveFrameSource.Subscriber obj, String url) {
        super();
        this.target = obj;
        this.url = url;
    }

    public StreamUrlSource(String url, Map target) {
        super();
        this.url = url;
        this.target = target;
    }
}
