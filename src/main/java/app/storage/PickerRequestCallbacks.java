package app.storage;

import n7.r_2;

import z7.l_2;

public final class PickerRequestCallbacks implements I0.b_2 {
    final FolderPicker picker;

    @Override
    public void a(final int requestCode) {
        // Requests folder access once the storage permissions are granted
        class GrantedAction extends l_2 implements y7.a_2 {
            @Override
            public Object b() {
                PickerRequestCallbacks.this.picker.getPickerState().d(requestCode);
                return r_2.a;
            }

            GrantedAction() {
                super(0);
            }
        }

        FolderPicker.checkPermissions(this.picker.getPickerState().a(), new GrantedAction());
    }

    PickerRequestCallbacks(FolderPicker picker) {
        this.picker = picker;
    }
}
