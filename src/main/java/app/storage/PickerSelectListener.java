package app.storage;

public final class PickerSelectListener implements com.anggrayudi.storage.callback.StorageAccessCallback {
    /**
     * The picker argument is not stored.
     */
    PickerSelectListener(FolderPicker picker) {
    }
}
