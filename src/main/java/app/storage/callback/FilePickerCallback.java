package app.storage.callback;

/**
 * The file-picker listener StorageAccessHelper holds; FolderPicker's PickerCancelListener is one.
 * StorageAccessHelper calls none of its members.
 */
public interface FilePickerCallback {
}
