/*
 * Consumer hooked as doOnError on the unregister Single in setRegistration(false). It only logs
 * the Throwable, so the error still reaches subscribers.
 */
package app.push;

public final class PushUnregisterErrorLogger
    implements io.reactivex.rxjava3.functions.Consumer
{
    public static final PushUnregisterErrorLogger
        instance = new PushUnregisterErrorLogger();

    private PushUnregisterErrorLogger() {}

    @Override
    public void accept( final Object Input )
    {
        timber.log.Timber.e( (Throwable) Input, "error on unregisterToReceivePushes" );
    }
}
