package app.face.search;

import androidx.fragment.app.FragmentActivity;

import app.format.NfcForegroundHelper;

import n7.Unit;

import app.dialog2.f_2;

import y7.Function1;

import z7.Intrinsics;
import z7.Lambda;

final class NfcStartAction extends Lambda implements Function1 {
    final FaceScannerFragment fragment;

    NfcStartAction(FaceScannerFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((f_2) o);
        return Unit.a;
    }

    /**
     * Stops NFC foreground reading on the activity, then restarts the camera source so scanning
     * resumes. The dialog is only null-checked.
     */
    public final void invoke(f_2 dialog) {
        Intrinsics.e(dialog, "it");
        NfcForegroundHelper nfcReader = FaceScannerFragment.getNfcReader2(fragment);
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.d(activity, "requireActivity()");
        nfcReader.stop(activity);
        FaceScannerFragment.restartCameraSource(fragment);
    }
}
