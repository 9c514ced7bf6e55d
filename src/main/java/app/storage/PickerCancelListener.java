/*
 * FilePickerCallback that overrides nothing here and ignores the picker it is given.
 */
package app.storage;

public final class PickerCancelListener implements app.storage.callback.FilePickerCallback {
    PickerCancelListener(FolderPicker picker) {
    }
}
