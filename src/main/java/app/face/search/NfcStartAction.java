/*
 * Dialog callback that stops the fragment's NFC foreground reader on its activity and then
 * restarts the camera source. The dialog argument is only null-checked.
 */
package app.face.search;

import androidx.fragment.app.FragmentActivity;

import app.format.NfcForegroundHelper;

import kotlin.Unit;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NfcStartAction extends Lambda implements Function1 {
    final FaceScannerFragment fragment;

    NfcStartAction(FaceScannerFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((MaterialDialog) o);
        return Unit.INSTANCE;
    }

    public final void invoke(MaterialDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "it");
        NfcForegroundHelper nfcReader = FaceScannerFragment.getNfcReader2(fragment);
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // requireActivity throws IllegalStateException when the fragment is detached, and in that
        // case the camera is not restarted either.
        nfcReader.stop(activity);
        FaceScannerFragment.restartCameraSource(fragment);
    }
}
