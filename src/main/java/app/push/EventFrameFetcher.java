/*
 * Holds a server client, camera id, time and push event. On apply it opens a video stream for that
 * camera and asks for the frame matching the incoming id.
 */
package app.push;

import com.pelrafen.an3.model.push.PushEvent;
import app.server.ServerClient;

public final class EventFrameFetcher
    implements io.reactivex.rxjava3.functions.Function
{
    public final ServerClient client;
    public final String cameraId;
    public final int time;
    public final PushEvent event;

    public EventFrameFetcher(
            final ServerClient client,
            final String cameraId,
            final int time,
            final PushEvent event )
    {
        this.client = client;
        this.cameraId = cameraId;
        this.time = time;
        this.event = event;
    }

    @Override
    public Object apply( final Object Input )
    {
        final String id = (String) Input;

        // These checks run on every call, so a null cameraId or event throws here before any
        // stream is opened.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter( cameraId, "$cameraId" );
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter( event, "$event" );

        return client.openVideoStream(cameraId).getVideoFrame( time, event.getTimeMillis(), id );
    }
}
