/*
 * Logs push data in two roles. As a Consumer, PushReceivedLogger uses it to write each Map.Entry
 * of a push's data as an indented key = value debug line. As an Action, setRegistration uses it to
 * log a successful registration.
 */
package app.push;

import java.util.Map;

public final class PushDataLogger
    implements com.annimon.stream.function.Consumer, io.reactivex.rxjava3.functions.Action
{
    public static final PushDataLogger  entryLogger = new PushDataLogger( 0 );
    public static final PushDataLogger successLogger = new PushDataLogger( 1 );

    public PushDataLogger( final int mode )
    {
    }

    @Override
    public void accept( final Object Input )
    {
        final Map.Entry<String, String> entry = (Map.Entry<String, String>) Input;
        timber.log.Timber.d( "\t\t%s = %s", entry.getKey(), entry.getValue() );
    }

    @Override
    public void run()
    {
        timber.log.Timber.d( "success registerToReceivePushes" );
    }
}
