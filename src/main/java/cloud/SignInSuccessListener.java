/*
 * RxJava 2 Action that logs a successful Google sign-in. Its private constructor makes the shared
 * instance the only one.
 */
package cloud;

import timber.log.Timber;

import io.reactivex.functions.Action;

public final class SignInSuccessListener implements Action {
    public static final SignInSuccessListener instance = new SignInSuccessListener();

    @Override
    public void run() {
        Timber.i("sign in with google success");
    }

    private SignInSuccessListener() {
    }
}
