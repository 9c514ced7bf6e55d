package app.storage.callback;

/**
 * The storage-access listener StorageAccessHelper holds; FolderPicker's PickerSelectListener is
 * one. StorageAccessHelper calls none of its members.
 */
public interface StorageAccessCallback {
}
