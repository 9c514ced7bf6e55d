package app.push;

import com.google.firebase.messaging.RemoteMessage;

public final class PushReceivedLogger
    implements L6.d_2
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
        // Mode 0 dumps a received RemoteMessage. Any other mode expects the Throwable from a
        // failed snooze instead.
        switch ( mode ) {
        case 0:
            final RemoteMessage message;
            RemoteMessage
                    .Notification notification;
            message = (RemoteMessage) Input;
            H9.a_2.a.h( "received push from=%s, id=%s"
                    , message.getFrom(), message.getMessageId() );

            H9.a_2.a.a("--- NOTIFICATION start ---");
            // getNotification returns null for data-only messages, so each field prints "null"
            // instead of throwing.
            notification = message.getNotification();
            H9.a_2.a.a( "\t\ttitle: " + ( notification == null ? null : notification.getTitle() ) );
            notification = message.getNotification();
            H9.a_2.a.a( "\t\tbody: " + ( notification == null ? null : notification.getBody() ) );
            notification = message.getNotification();
            H9.a_2.a.a( "\t\timageUrl: " + ( notification == null ? null : notification.getImageUrl() ) );
            H9.a_2.a.a("--- NOTIFICATION end ---");

            H9.a_2.a.a("--- BODY start ---");
            // Every entry of the data payload goes to PushDataLogger.entryLogger, which prints it
            // as an indented key = value line.
            K0.l_2.r( message.getData().entrySet() ).h( PushDataLogger.entryLogger );
            H9.a_2.a.a("--- BODY end ---");
            break;
        default:
            Throwable e = (Throwable) Input;
            H9.a_2.a.e( e, "error on push snooze"); break;
        }
    }
}
