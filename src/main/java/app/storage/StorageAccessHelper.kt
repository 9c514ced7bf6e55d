/*
 * Launches the system folder picker from a fragment and keeps the request codes and callbacks that
 * go with it. requestFolderAccess first checks both external-storage permissions. If both are
 * granted, it starts a document-tree intent through the fragment-backed launcher with the caller's
 * request code. Otherwise it reports a denial to the folder callback, if one is set. The three
 * request codes must be carried across recreation by calling saveState and later restoreState with
 * the same bundle.
 */
package app.storage

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.storage.callback.FilePickerCallback
import app.storage.callback.FolderPickerCallback
import app.storage.callback.StorageAccessCallback
import app.storage.FragmentLauncher as FragmentIntentLauncher

class StorageAccessHelper (fragment: Fragment, savedState: Bundle?, flags: Int) {
    private var folderPickerCallback: FolderPickerCallback? = null
    private var storageAccessCallback: StorageAccessCallback? = null
    private var fragmentHost: FilePickerCallback? = null
    /**
     * The request codes stay 0 until a request or restoreState sets them.
     */
    private var storageAccessRequestCode = 0
    private var folderPickerRequestCode = 0
    private var filePickerRequestCode = 0
    private val host: IntentLauncher = FragmentIntentLauncher(fragment)

    @SuppressLint("InlinedApi")
    fun requestFolderAccess(requestCode: Int) {
        // The code is stored before the permission check, so saveState keeps it even when access
        // is denied.
        folderPickerRequestCode = requestCode
        // Write and read permission must both be granted. If either is missing, no picker is
        // launched.
        val ok = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (ok) {
            // Below Android R, a plain open-document-tree intent is used. From R on, the primary
            // storage volume builds the tree intent itself.
            val intent: Intent = if (SDK_INT < Build.VERSION_CODES.R) {
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            } else if (SDK_INT >= Build.VERSION_CODES.Q) {
                (host.context.getSystemService(Context.STORAGE_SERVICE) as StorageManager)
                    .primaryStorageVolume
                    .createOpenDocumentTreeIntent()
            } else {
                val i = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                if (SDK_INT >= Build.VERSION_CODES.O) {
                    i.putExtra(
                        "android.provider.extra.INITIAL_URI",
                        Uri.parse("content://com.android.externalstorage.documents/tree/${Uri.encode("primary:")}")
                    )
                }
                i
            }
            // The launcher starts the picker with the same request code stored above.
            host.startForResult(intent, requestCode)
        } else folderPickerCallback?.onStoragePermissionDenied(requestCode)
    }

    val context: Context get() = host.context

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle lacking these entries resets the
     * codes to 0.
     */
    fun restoreState(save: Bundle) {
        storageAccessRequestCode = save.getInt("com.example.storage.requestCodeStorageAccess")
        folderPickerRequestCode = save.getInt("com.example.storage.requestCodeFolderPicker")
        filePickerRequestCode = save.getInt("com.example.storage.requestCodeFilePicker")
    }

    /**
     * These keys must match the ones read in restoreState.
     */
    fun saveState(outState: Bundle) {
        outState.putInt("com.example.storage.requestCodeStorageAccess", storageAccessRequestCode)
        outState.putInt("com.example.storage.requestCodeFolderPicker", folderPickerRequestCode)
        outState.putInt("com.example.storage.requestCodeFilePicker", filePickerRequestCode)
    }

    fun setFolderPickerCallback(callback: FolderPickerCallback?) {
        this.folderPickerCallback = callback
    }

    fun setStorageAccessCallback(callback: StorageAccessCallback?) {
        this.storageAccessCallback = callback
    }

    /**
     * The file picker callback is kept in the fragmentHost field.
     */
    fun setFilePickerCallback(callback: FilePickerCallback?) {
        this.fragmentHost = callback
    }
}
