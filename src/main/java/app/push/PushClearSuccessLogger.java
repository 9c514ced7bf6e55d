package app.push;

/**
 * Attached to clearPush's request. It runs on success and reports the push clear.
 */
public final class PushClearSuccessLogger
    implements L6.a_2
{
    public static final PushClearSuccessLogger instance = new PushClearSuccessLogger();

    private PushClearSuccessLogger() {}

    @Override
    public void run()
    {
        H9.a_2.a.a( "success push clear" );
    }
}
