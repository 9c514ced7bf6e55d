package app.storage;

public final class PickerSelectListener implements I0.c_2 {
    /**
     * The picker argument is not stored.
     */
    PickerSelectListener(FolderPicker picker) {
    }
}
