package app.storage;

public final class PickerCancelListener implements I0.a_2 {
    /**
     * The picker argument is not stored.
     */
    PickerCancelListener(FolderPicker picker) {
    }
}
