package app.storage;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;

import H0.c_2;

import n7.r_2;

import y7.p_2;

import z7.k_2;

public final class FolderPicker {
    private p_2<? super Integer, ? super X.a_2, r_2> onFolderSelected;
    private int requestCode;
    private final c_2 pickerState;
    private boolean permissionGranted;

    // Default-argument bridge: bit 0 of mask selects the stored request code
    public static void requestFolderAccess$default(FolderPicker picker, int requestCode, int mask) {
        // When bit 0 is set, the passed requestCode is ignored and the stored one is used.
        if ((mask & 1) != 0) {
            requestCode = picker.requestCode;
        }

        // The chosen code is stored, so a later call with bit 0 set reuses it.
        picker.requestCode = requestCode;
        picker.pickerState.d(requestCode);
    }

    /**
     * The callback runs only when both storage permissions are granted. Any denial is reported by
     * the listener.
     */
    public static final void checkPermissions(final Context context, final y7.a_2<r_2> onPermissionsGranted) {
        k_2.e(context, "context");
        k_2.e(onPermissionsGranted, "onPermissionsGranted");
        Dexter.withContext(context)
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PermissionListener(onPermissionsGranted, context)).check();
    }

    public FolderPicker(Fragment fragment, Bundle state) {
        k_2.e(fragment, "fragment");
        // This default stays in effect until setRequestCode or requestFolderAccess$default changes
        // it.
        this.requestCode = 12;
        this.pickerState = new c_2(fragment, null, 2);
        // State is restored only when the fragment is being recreated. The key must match the one
        // written in saveState.
        if (state != null) {
            k_2.e(state, "savedInstanceState");
            this.pickerState.b(state);
            this.permissionGranted = state.getBoolean("com.daltano.storage.openFolderPickerOnceGranted");
        }

        // Listeners are attached after state is restored.
        this.pickerState.g(new PickerSelectListener(this));
        this.pickerState.f(new PickerRequestCallbacks(this));
        this.pickerState.e(new PickerCancelListener(this));
    }

    public final c_2 getPickerState() {
        return this.pickerState;
    }

    public final void saveState(Bundle outState) {
        k_2.e(outState, "outState");
        this.pickerState.c(outState);
        // The constructor reads this same key back, so the two must stay in sync.
        outState.putBoolean("com.daltano.storage.openFolderPickerOnceGranted", this.permissionGranted);
    }

    public final void setRequestCode(int code) {
        this.requestCode = code;
    }

    public final void setOnFolderSelected(p_2<? super Integer, ? super X.a_2, r_2> callback) {
        this.onFolderSelected = callback;
    }
}
