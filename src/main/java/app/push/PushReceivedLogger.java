/*
 * Consumer with two logging roles picked by mode. Mode 0 logs a received RemoteMessage in detail.
 * Any other mode logs a push snooze failure, as snoozePush in PushServiceImpl attaches it through
 * doOnError.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;
import timber.log.Timber;

public final class PushReceivedLogger
    implements io.reactivex.rxjava3.functions.Consumer
{
    public static final PushReceivedLogger
            receivedLogger = new PushReceivedLogger( 0 )
        ,   snoozeErrorLogger  = new PushReceivedLogger( 1 );

    public final int mode;

    public PushReceivedLogger( final int mode )
    {
        this.mode = mode;
    }

    @Override
    public void accept( final Object Input )
    {
        switch ( mode ) {
        case 0:
            final RemoteMessage message;
            RemoteMessage
                    .Notification notification;
            message = (RemoteMessage) Input;
            Timber.i( "received push from=%s, id=%s"
                    , message.getFrom(), message.getMessageId() );

            Timber.d("--- NOTIFICATION start ---");
            // The notification part may be absent, so each field is read behind a null check and
            // logged as null when it is missing.
            notification = message.getNotification();
            Timber.d( "\t\ttitle: " + ( notification == null ? null : notification.getTitle() ) );
            notification = message.getNotification();
            Timber.d( "\t\tbody: " + ( notification == null ? null : notification.getBody() ) );
            notification = message.getNotification();
            Timber.d( "\t\timageUrl: " + ( notification == null ? null : notification.getImageUrl() ) );
            Timber.d("--- NOTIFICATION end ---");

            Timber.d("--- BODY start ---");
            // Each data entry goes to PushDataLogger.entryLogger, giving one indented key = value
            // line per entry between the BODY markers; an empty map logs only the markers.
            com.annimon.stream.Stream.of( message.getData().entrySet() ).forEach( PushDataLogger.entryLogger );
            Timber.d("--- BODY end ---");
            break;
        default:
            Throwable e = (Throwable) Input;
            Timber.e( e, "error on push snooze"); break;
        }
    }
}
