/*
 * Lets only a true Boolean pass: false throws a plain RuntimeException. The stateless class is
 * shared through one static instance behind a private constructor.
 */
package app.fingerprint.macro;

import io.reactivex.rxjava3.functions.Consumer;

import com.pelrafen.an3.screens.fingerprint.FingerprintActivity;

public final class MacroSuccessCheck implements Consumer {
    public static final MacroSuccessCheck instance = new MacroSuccessCheck();

    @Override
    public final void accept(Object o) {
        Boolean success = (Boolean) o;
        int canceledCode = FingerprintActivity.canceledCode;
        if (!success) {
            throw new RuntimeException();
        }
    }

    private MacroSuccessCheck() {}
}
