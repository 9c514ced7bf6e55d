/*
 * Reacts to fingerprint authentication outcomes for the fingerprint screen. Success retries the
 * connection, and cancel, timeout or lockout reasons end the screen as cancelled. Missing
 * biometrics also close it with result 0, and any other reason is only logged while the screen
 * stays open.
 */
package com.pelrafen.an3.screens.fingerprint;

import co.infinum.goldfinger.Goldfinger;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintAuthCallback implements Goldfinger.Callback {

    final FingerprintActivity activity;

    // authentication error
    @Override
    public void onError(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        timber.log.Timber.e(e, "error auth fingerprint");
        // Every error ends the screen as cancelled after it is logged, so the caller is not left
        // waiting.
        FingerprintActivity.finishWithCancel(this.activity);
    }

    // authentication result
    @Override
    public void onResult(Goldfinger.Result result) {

        Intrinsics.checkNotNullParameter(result, "result");

        // the result type comes as a numeric code
        switch (result.type()) {
            case SUCCESS:
                // Success does not finish the screen here; control passes to retryConnect on the
                // activity.
                FingerprintActivity.retryConnect(this.activity);
                break;
            default:
                // Only non-success results reach this point, and the reason decides whether the
                // screen closes.
                switch (result.reason()) {
                    case CANCELED:
                    case NEGATIVE_BUTTON:
                    case TIMEOUT:
                    case USER_CANCELED:
                    case LOCKOUT:
                        FingerprintActivity.finishWithCancel(this.activity);
                        return;
                    // Sets result code 0 (cancelled) and finishes the activity.
                    case NO_BIOMETRICS:
                        this.activity.setResult(0);
                        this.activity.finish();
                        return;
                    // Reasons not listed above are logged, and the screen stays open.
                    default:
                        timber.log.Timber.e(
                                Intrinsics.stringPlus("auth fingerprint: ", result.reason())
                        );
                }
        }
    }

    FingerprintAuthCallback(FingerprintActivity activity) {
        this.activity = activity;
    }
}
