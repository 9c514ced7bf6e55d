package app.fingerprint.macro;

import L6.d_2;

import com.pelrafen.an3.screens.fingerprint.FingerprintActivity;

public final class MacroSuccessCheck implements d_2 {
    public static final MacroSuccessCheck instance = new MacroSuccessCheck();

    @Override
    public final void accept(Object o) {
        Boolean success = (Boolean) o;
        int canceledCode = FingerprintActivity.canceledCode;
        // A false result becomes an exception, and a null one throws NullPointerException on
        // unboxing.
        if (!success) {
            throw new RuntimeException();
        }
    }

    private MacroSuccessCheck() {}
}
