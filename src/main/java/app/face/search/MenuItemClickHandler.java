/*
 * Menu click listener in which menuId chooses the action for a FaceScannerFragment: 0 calls the
 * torch handler, 1 requests the NFC permission and any other value flips the camera. Every branch
 * returns true, so Android treats the click as handled.
 */
package app.face.search;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.functions.Functions;

import android.view.MenuItem;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.api.cloud.CallbackDispatcher;

import com.tbruyelle.rxpermissions3.RxPermissions;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final int menuId;
    public final FaceScannerFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (menuId) {
            case 0:
                FaceScannerFragment.onTorchClicked(fragment, item);
                return true;
            case 1:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Requests NFC through RxPermissions on the fragment's activity. The granted flag
                // goes to CallbackDispatcher, and errors go to NfcPermissionErrorHandler, which
                // only logs them.
                Observable<Boolean> permissionObservable = new RxPermissions(fragment.requireActivity()).request("android.permission.NFC");
                Intrinsics.checkNotNullExpressionValue(permissionObservable, "RxPermissions(requireAct\u2026(Manifest.permission.NFC)");
                CommonUtilsKt.observeOnMainMaybe(permissionObservable).subscribe(new CallbackDispatcher(fragment), NfcPermissionErrorHandler.instance, Functions.EMPTY_ACTION);
                return true;
            // Any id other than 0 or 1 lands here, so an unexpected id flips the camera.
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
