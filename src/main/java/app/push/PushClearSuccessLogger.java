/*
 * Action hooked as doOnComplete in clearPush; it writes a debug line once the clear request
 * completes.
 */
package app.push;

public final class PushClearSuccessLogger
    implements io.reactivex.rxjava3.functions.Action
{
    public static final PushClearSuccessLogger instance = new PushClearSuccessLogger();

    private PushClearSuccessLogger() {}

    @Override
    public void run()
    {
        timber.log.Timber.d( "success push clear" );
    }
}
