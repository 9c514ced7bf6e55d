/*
 * Consumer whose mode picks between two jobs: mode 0 logs a registration error with its Throwable,
 * and other modes log a successful unregister, ignoring the response passed in.
 */
package app.push;

public final class PushRegistrationCallback
    implements io.reactivex.rxjava3.functions.Consumer
{
    public static final PushRegistrationCallback
            registerErrorLogger   = new PushRegistrationCallback( 0 )
        ,   unregisterSuccessLogger = new PushRegistrationCallback( 1 );

    public final int mode;

    public PushRegistrationCallback( final int mode )
    {
        this.mode = mode;
    }

    @Override
    public void accept( final Object Input )
    {
        switch ( mode ) {
        case 0:
            timber.log.Timber.e( (Throwable) Input, "error on registerToReceivePushes" );
            break;
        default:
            timber.log.Timber.d( "success unregisterToReceivePushes" );
            break;
        }
    }

}
