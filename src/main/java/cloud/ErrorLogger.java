/*
 * Error consumer that logs a throwable under a message chosen by kind: 0 for Google sign-in
 * failures, any other value for logout failures. logout uses the shared logoutErrorLogger. The
 * argument must be a Throwable, or the cast throws ClassCastException.
 */
package cloud;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogger implements Consumer {

    //sign in
    public static final ErrorLogger signInErrorLogger = new ErrorLogger(0);

    //logout
    public static final ErrorLogger logoutErrorLogger = new ErrorLogger(1);

    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                //sign in
                Throwable e0 = (Throwable) o;
                {
                    Timber.e(e0, "sign in with google error");
                }
                return;
            default:
                Throwable e1 = (Throwable) o;
                //logout
                {
                    Timber.e(e1, "logout failed");
                }
                return;
        }
    }
}
