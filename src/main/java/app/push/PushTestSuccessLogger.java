/*
 * Action hooked as doOnComplete in sendTestPush; it writes a debug line once the test push request
 * completes.
 */
package app.push;

public final class PushTestSuccessLogger
    implements io.reactivex.rxjava3.functions.Action
{
    public static final PushTestSuccessLogger instance = new PushTestSuccessLogger();

    private PushTestSuccessLogger() {}

    @Override
    public void run()
    {
        timber.log.Timber.d( "success send push test" );
    }
}
