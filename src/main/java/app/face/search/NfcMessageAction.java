/*
 * Handles a received NFC message: logs it, dismisses the dialog that was waiting for it, then
 * opens the message as a person URI in the fragment.
 */
package app.face.search;

import timber.log.Timber;

import kotlin.Unit;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NfcMessageAction extends Lambda implements Function1 {
    final MaterialDialog dialog;
    final FaceScannerFragment fragment;

    NfcMessageAction(MaterialDialog dialog, FaceScannerFragment fragment) {
        super(1);
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        // Untyped Function1 entry point; an argument that is not a String fails here with
        // ClassCastException.
        this.invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String message) {
        Intrinsics.checkNotNullParameter(message, "it");
        Timber.i("NFC message received: " + message);
        dialog.dismiss();
        FaceScannerFragment.openPersonUri(fragment, message);
    }
}
