package com.pelrafen.an3.api.axxonnext;

import app.shared.StringHelper;

import com.pelrafen.an3.model.axxonnext.CameraNamesMaker;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Role depends on the constructor: with a Map it records a URL per stream key; with a Subscriber
 * it opens the URL as a socket stream.
 */
public final class StreamUrlSource implements H6.n_2, L0.d_2 {

    public final Object target;
    public final String url;

    @Override
    public void accept(Object t) {

        String url = this.url;
        Map map = (Map) this.target;
        String st = (String) t;
        int zeroIndex = AxxonNextCameraSource.ZERO_INDEX;
        // Stores url + "." + stream id under key st, e.g. url "base" and stream id "s1" give
        // "base.s1".
        map.put(st, StringHelper.newBuilder(url,
                ".").append(CameraNamesMaker.getStreamId(st)).toString());
    }

    @Override
    public void subscribe(H6.m_2 source) {
        ArchiveFrameSource.Subscriber subscriber = (ArchiveFrameSource.Subscriber) this.target;
        String url = this.url;

        Objects.requireNonNull(subscriber);

        f9.E_2.a_2 request = new f9.E_2.a_2();
        // Decodes encoded slashes ("%2F" to "/") before connecting.
        request.j(url.replace("%2F", "/"));

        // Asks for a fresh response rather than a cached one.
        request.a("Cache-Control", "no-cache");
        subscriber.archive.scheduler.a(request.b(),
                new ReconnectListener(subscriber, source)).a(10L, TimeUnit.SECONDS);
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
