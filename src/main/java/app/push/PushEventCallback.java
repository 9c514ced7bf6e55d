/*
 * Consumer that passes each PushEvent, together with the captured service, to a static method of
 * AxxonFcmListenerService. Mode 0 calls handlePushEvent and any other mode calls showPushEvent.
 */
package app.push;

import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.push.AxxonFcmListenerService;

public final class PushEventCallback
    implements io.reactivex.rxjava3.functions.Consumer
{
    public final AxxonFcmListenerService service;
    public final int mode;

    public PushEventCallback( final AxxonFcmListenerService service, final int mode )
    {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void accept( final Object Input )
    {
        switch ( mode ) {
        case 0:
            // Input must be a PushEvent; anything else throws ClassCastException in either branch.
            AxxonFcmListenerService.handlePushEvent( service, (PushEvent) Input );
            break;
        default:
            AxxonFcmListenerService.showPushEvent( service, (PushEvent) Input );
            break;
        }
    }
}
