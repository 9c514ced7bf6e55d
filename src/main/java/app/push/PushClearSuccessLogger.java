package app.push;
import timber.log.Timber;

/**
 * Attached to clearPush's request. It runs on success and reports the push clear.
 */
public final class PushClearSuccessLogger
    implements io.reactivex.rxjava3.functions.Action
{
    public static final PushClearSuccessLogger instance = new PushClearSuccessLogger();

    private PushClearSuccessLogger() {}

    @Override
    public void run()
    {
        Timber.d( "success push clear" );
    }
}
