/*
 * RxJava error handler that logs the Throwable through Timber, with the message chosen by kind.
 * Kind 0 logs a permission-request failure, and any other kind logs a camera-state failure.
 */
package app.camera;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorStateConsumer implements Consumer<Throwable> {

    /**
     * These two shared instances cover both messages. Any new instance behaves like one of them,
     * depending on whether its kind is 0.
     */
    public final static ErrorStateConsumer PERMISSION_REQUEST = new ErrorStateConsumer(0);
    public final static ErrorStateConsumer CAMERA_STATE = new ErrorStateConsumer(1);

    public final int kind;

    public ErrorStateConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable t) {
        switch (kind) {
            case 0: {
                Throwable e = t;
                timber.log.Timber.e(e, "error request permissions");
                break;
            }
            default: {
                Throwable e = t;
                timber.log.Timber.e(e, "error get camera state");
                break;
            }
        }
    }
}
