package app.push;

/**
 * Attached to snoozePush's request. It runs on success and reports the snooze.
 */
public final class PushSnoozeSuccessLogger
    implements L6.a_2
{
    public static final PushSnoozeSuccessLogger instance = new PushSnoozeSuccessLogger();

    private PushSnoozeSuccessLogger() {}

    @Override
    public void run()
    {
        H9.a_2.a.a( "success push snooze" );
    }
}
