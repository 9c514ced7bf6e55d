package app.storage;

public final class PickerCancelListener implements com.anggrayudi.storage.callback.FilePickerCallback {
    /**
     * The picker argument is not stored.
     */
    PickerCancelListener(FolderPicker picker) {
    }
}
