package app.storage.callback;

/**
 * Hears from StorageAccessHelper's folder picker: a request that found the storage permissions
 * missing is handed back with its request code.
 */
public interface FolderPickerCallback {

    void onStoragePermissionDenied(int requestCode);

}
