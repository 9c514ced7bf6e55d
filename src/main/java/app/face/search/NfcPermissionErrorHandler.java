package app.face.search;

import H9.a_2;

import L6.Consumer;

/**
 * Shared consumer for NFC permission request errors. It only logs them, so the user sees nothing.
 */
public final class NfcPermissionErrorHandler implements Consumer {
    public static final NfcPermissionErrorHandler instance = new NfcPermissionErrorHandler();

    private NfcPermissionErrorHandler() {
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
        a_2.a.m(error, "has no NFC permission");
    }
}
