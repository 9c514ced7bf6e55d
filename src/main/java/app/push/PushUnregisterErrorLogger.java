package app.push;

/**
 * Receives the Throwable from a failed unregister request made by setRegistration(false).
 */
public final class PushUnregisterErrorLogger
    implements L6.d_2
{
    public static final PushUnregisterErrorLogger
        instance = new PushUnregisterErrorLogger();

    private PushUnregisterErrorLogger() {}

    @Override
    public void accept( final Object Input )
    {
        H9.a_2.a.e( (Throwable) Input, "error on unregisterToReceivePushes" );
    }
}
