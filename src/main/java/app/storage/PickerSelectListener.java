/*
 * StorageAccessCallback that overrides nothing here and ignores the picker it is given.
 */
package app.storage;

public final class PickerSelectListener implements app.storage.callback.StorageAccessCallback {
    PickerSelectListener(FolderPicker picker) {
    }
}
