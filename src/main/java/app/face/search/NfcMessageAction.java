package app.face.search;

import H9.a_2;

import n7.Unit;

import app.dialog2.f_2;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class NfcMessageAction extends Lambda implements Function1 {
    final f_2 dialog;
    final FaceScannerFragment fragment;

    NfcMessageAction(f_2 dialog, FaceScannerFragment fragment) {
        super(1);
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((String) o);
        return Unit.a;
    }

    /**
     * Logs the message, dismisses the dialog, then opens the message text as the person URI.
     */
    public final void invoke(String message) {
        Intrinsics.e(message, "it");
        a_2.a.h("NFC message received: " + message);
        dialog.dismiss();
        FaceScannerFragment.openPersonUri(fragment, message);
    }
}
