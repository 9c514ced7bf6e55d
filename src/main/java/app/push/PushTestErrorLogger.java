package app.push;

/**
 * Receives the Throwable from a failed sendTestPush request, so Input must be a Throwable.
 */
public final class PushTestErrorLogger
    implements L6.d_2
{
    public static final PushTestErrorLogger instance = new PushTestErrorLogger();

    private PushTestErrorLogger() {}

    @Override
    public void accept( final Object Input )
    {
        H9.a_2.a.e( (Throwable) Input, "error on send push test" );
    }
}
