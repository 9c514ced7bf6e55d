/*
 * Consumer that finishes an image notification for a PushEvent by calling back into
 * AxxonFcmListenerService. The constructor that takes the builder first sets mode 0 and hands a
 * loaded Bitmap to onNotificationImageLoaded. The one that takes the service first sets mode 1 and
 * hands a Throwable to onNotificationImageError.
 */
package app.push;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.push.AxxonFcmListenerService;

public final class PushNotificationCallback
    implements io.reactivex.rxjava3.functions.Consumer
{
    public final androidx.core.app.NotificationCompat.Builder notificationBuilder;
    public final AxxonFcmListenerService service;

    public final PushEvent event;
    // 0: the image was loaded, otherwise: loading the image failed
    public final int mode;

    /**
     * Both constructors take the same three types in different orders, and only the order sets the
     * mode. Swapping the argument order changes which callback runs and what type Input must be.
     */
    public PushNotificationCallback( final androidx.core.app.NotificationCompat.Builder notificationBuilder
            , final AxxonFcmListenerService service
            , final PushEvent event )
    {
        mode = 0;
        this.notificationBuilder = notificationBuilder;
        this.service = service;
        this.event = event;
    }

    public PushNotificationCallback( final AxxonFcmListenerService service
            , final PushEvent event
            , final androidx.core.app.NotificationCompat.Builder notificationBuilder )
    {
        mode = 1;
        this.service = service;
        this.event = event;
        this.notificationBuilder = notificationBuilder;
    }

    @Override
    public
    void accept( final Object Input )
    {
        switch ( mode ) {
        case 0:
            AxxonFcmListenerService.onNotificationImageLoaded( notificationBuilder, service, event, (Bitmap) Input );
            break;
        default:
            AxxonFcmListenerService.onNotificationImageError( service, event, notificationBuilder, (Throwable) Input );
            break;
        }
    }
}
