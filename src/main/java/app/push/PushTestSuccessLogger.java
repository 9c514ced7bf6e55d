package app.push;

/**
 * Attached to sendTestPush's request. It runs on success and reports the test push.
 */
public final class PushTestSuccessLogger
    implements L6.a_2
{
    public static final PushTestSuccessLogger instance = new PushTestSuccessLogger();

    private PushTestSuccessLogger() {}

    @Override
    public void run()
    {
        H9.a_2.a.a( "success send push test" );
    }
}
