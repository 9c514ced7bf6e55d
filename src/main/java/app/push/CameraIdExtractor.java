/*
 * Maps a PushEvent to its getCameraId1() value; the shared instance is the key selector that
 * CameraStorageMapper uses to drop repeated events.
 */
package app.push;

import com.pelrafen.an3.model.push.PushEvent;

public final class CameraIdExtractor
    implements io.reactivex.rxjava3.functions.Function
{
    public static final CameraIdExtractor instance = new CameraIdExtractor();

    private CameraIdExtractor() {}

    @Override
    public Object apply( final Object Input )
    {
        final PushEvent event;

        event = (PushEvent) Input;
        return event.getCameraId1();
    }
}
