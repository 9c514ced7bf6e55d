/*
 * Answers the helper's storage-permission-denied notice for a FolderPicker by asking for storage
 * permissions and, once all of them are granted, requesting folder access again.
 */
package app.storage;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class PickerRequestCallbacks implements app.storage.callback.FolderPickerCallback {
    final FolderPicker picker;

    @Override
    public void onStoragePermissionDenied(final int requestCode) {
        // Requests folder access once the storage permissions are granted
        class GrantedAction extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                PickerRequestCallbacks.this.picker.getPickerState().requestFolderAccess(requestCode);
                return Unit.INSTANCE;
            }

            GrantedAction() {
                super(0);
            }
        }

        // The local class captures requestCode, so the retry uses the same code as the request
        // that was denied.
        FolderPicker.checkPermissions(this.picker.getPickerState().getContext(), new GrantedAction());
    }

    PickerRequestCallbacks(FolderPicker picker) {
        this.picker = picker;
    }
}
