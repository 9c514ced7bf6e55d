/*
 * Connects a fragment to a StorageAccessHelper for folder selection, and keeps a request code and
 * a boolean flag alongside it. The constructor first restores the helper's state and the flag from
 * a saved Bundle, when one is given. It then installs three listeners, each of which receives this
 * picker. saveState writes the same helper state and flag back under the same key.
 * checkPermissions asks Dexter for external storage read and write permissions and runs the given
 * action only once every one is granted.
 */
package app.storage;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;


import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class FolderPicker {
    /**
     * Receives a request code and the chosen DocumentFile; stays null until setOnFolderSelected is
     * called.
     */
    private Function2<? super Integer, ? super androidx.documentfile.provider.DocumentFile, Unit> onFolderSelected;
    /**
     * Starts at 12 and changes only through setRequestCode or the default bridge.
     */
    private int requestCode;
    private final StorageAccessHelper pickerState;
    /**
     * Read and written under one Bundle key in the constructor and saveState, so both strings must
     * stay identical.
     */
    private boolean permissionGranted;

    // Default-argument bridge: bit 0 of mask selects the stored request code
    public static void requestFolderAccess$default(FolderPicker picker, int requestCode, int mask) {
        if ((mask & 1) != 0) {
            requestCode = picker.requestCode;
        }

        // Storing the code before calling the helper makes it the value that the next default call
        // reuses.
        picker.requestCode = requestCode;
        picker.pickerState.requestFolderAccess(requestCode);
    }

    /**
     * Returns before the user answers; the outcome reaches PermissionListener later, not this
     * caller.
     */
    public static final void checkPermissions(final Context context, final kotlin.jvm.functions.Function0<Unit> onPermissionsGranted) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onPermissionsGranted, "onPermissionsGranted");
        Dexter.withContext(context)
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PermissionListener(onPermissionsGranted, context)).check();
    }

    public FolderPicker(Fragment fragment, Bundle state) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.requestCode = 12;
        this.pickerState = new StorageAccessHelper(fragment, null, 2);
        // On a fresh start state is null, so the helper starts empty and the flag stays false.
        if (state != null) {
            Intrinsics.checkNotNullParameter(state, "savedInstanceState");
            this.pickerState.restoreState(state);
            this.permissionGranted = state.getBoolean("com.daltano.storage.openFolderPickerOnceGranted");
        }

        this.pickerState.setStorageAccessCallback(new PickerSelectListener(this));
        this.pickerState.setFolderPickerCallback(new PickerRequestCallbacks(this));
        this.pickerState.setFilePickerCallback(new PickerCancelListener(this));
    }

    public final StorageAccessHelper getPickerState() {
        return this.pickerState;
    }

    public final void saveState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        this.pickerState.saveState(outState);
        outState.putBoolean("com.daltano.storage.openFolderPickerOnceGranted", this.permissionGranted);
    }

    public final void setRequestCode(int code) {
        this.requestCode = code;
    }

    public final void setOnFolderSelected(Function2<? super Integer, ? super androidx.documentfile.provider.DocumentFile, Unit> callback) {
        this.onFolderSelected = callback;
    }
}
