/*
 * Consumer that logs a Throwable at error level, with a label picked by mode: 0 for failures while
 * observing push messages, and any other value for push clear failures, as hooked in clearPush.
 */
package app.push;

public final class PushErrorLogger
    implements io.reactivex.rxjava3.functions.Consumer
{
    public static final PushErrorLogger
            observeErrorLogger = new PushErrorLogger( 0 )
        ,   clearErrorLogger   = new PushErrorLogger( 1 );

    public final int mode;

    public PushErrorLogger( final int mode )
    {
        this.mode = mode;
    }

    @Override
    public void accept( final Object Input )
    {
        Throwable e = (Throwable) Input;
        switch ( mode ) {
        case 0:
            timber.log.Timber.e( e, "error observePushMessages" );
            break;
        default:
            timber.log.Timber.e( e, "error on push clear"); break;
        }
    }
}
