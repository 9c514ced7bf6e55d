/*
 * Action hooked as doOnComplete in snoozePush; it writes a debug line once the snooze request
 * succeeds.
 */
package app.push;

public final class PushSnoozeSuccessLogger
    implements io.reactivex.rxjava3.functions.Action
{
    public static final PushSnoozeSuccessLogger instance = new PushSnoozeSuccessLogger();

    private PushSnoozeSuccessLogger() {}

    @Override
    public void run()
    {
        timber.log.Timber.d( "success push snooze" );
    }
}
