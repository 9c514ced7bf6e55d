package com.pelrafen.an3.screens.fingerprint;

import q0.Goldfinger;

import z7.Intrinsics;

public final class FingerprintAuthCallback implements Goldfinger.c_2 {

    final FingerprintActivity activity;

    // authentication error
    @Override
    public void a(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        H9.a_2.a.e(e, "error auth fingerprint");
        // Any authentication exception is logged, then ends the screen as cancelled.
        FingerprintActivity.finishWithCancel(this.activity);
    }

    // authentication result
    @Override
    public void b(Goldfinger.f_2 result) {

        Intrinsics.checkNotNullParameter(result, "result");

        // the result type comes as a numeric code
        switch (result.b()) {
            // Result type 1 retries the connection; every other type goes on to the reason check.
            case 1:
                FingerprintActivity.retryConnect(this.activity);
                break;
            default:
                switch (result.a()) {
                    case CANCELED:
                    case NEGATIVE_BUTTON:
                    case TIMEOUT:
                    case USER_CANCELED:
                    case LOCKOUT:
                        FingerprintActivity.finishWithCancel(this.activity);
                        return;
                    // Sets result code 0 (cancelled) but leaves the activity open.
                    case NO_BIOMETRICS:
                        this.activity.setResult(0);
                        return;
                    // Any other reason is only logged; the activity is neither finished nor given
                    // a result.
                    default:
                        H9.a_2.a.c(
                                Intrinsics.stringPlus("auth fingerprint: ", result.a())
                        );
                }
        }
    }

    FingerprintAuthCallback(FingerprintActivity activity) {
        this.activity = activity;
    }
}
