package app.face.search;

import H6.Observable;

import N6.Functions;

import android.view.MenuItem;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.api.cloud.CallbackDispatcher;

import u6.RxPermissions;

import z7.Intrinsics;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final int menuId;
    public final FaceScannerFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // menuId selects the action: 0 toggles the torch, 1 requests NFC permission, any other
        // value flips the camera. Every branch returns true, so the click counts as handled.
        switch (menuId) {
            case 0:
                FaceScannerFragment.onTorchClicked(fragment, item);
                return true;
            case 1:
                Intrinsics.e(fragment, "this$0");
                // Results go to CallbackDispatcher on the fragment on the main thread; errors are
                // only logged.
                Observable<Boolean> permissionObservable = new RxPermissions(fragment.requireActivity()).b("android.permission.NFC");
                Intrinsics.d(permissionObservable, "RxPermissions(requireAct\u2026(Manifest.permission.NFC)");
                CommonUtilsKt.observeOnMainMaybe(permissionObservable).P(new CallbackDispatcher(fragment), NfcPermissionErrorHandler.instance, Functions.c);
                return true;
            default:
                FaceScannerFragment.onFlipCameraClicked(fragment, item);
                return true;
        }
    }

    public MenuItemClickHandler(FaceScannerFragment fragment, int menuId) {
        this.menuId = menuId;
        this.fragment = fragment;
    }
}
