/*
 * Consumer hooked as doOnError in sendTestPush; it logs the Throwable at error level with a fixed
 * test-push message.
 */
package app.push;

public final class PushTestErrorLogger
    implements io.reactivex.rxjava3.functions.Consumer
{
    public static final PushTestErrorLogger instance = new PushTestErrorLogger();

    private PushTestErrorLogger() {}

    @Override
    public void accept( final Object Input )
    {
        timber.log.Timber.e( (Throwable) Input, "error on send push test" );
    }
}
