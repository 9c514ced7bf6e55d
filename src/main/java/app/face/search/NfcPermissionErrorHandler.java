/*
 * Shared error consumer for the NFC permission request; it logs the throwable as a warning and
 * takes no other action.
 */
package app.face.search;

import timber.log.Timber;

import io.reactivex.rxjava3.functions.Consumer;

public final class NfcPermissionErrorHandler implements Consumer {
    public static final NfcPermissionErrorHandler instance = new NfcPermissionErrorHandler();

    private NfcPermissionErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
        Timber.w(error, "has no NFC permission");
    }
}
