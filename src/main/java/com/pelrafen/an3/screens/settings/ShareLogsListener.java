/*
 * Zips the file picked in a list dialog and offers the archive through the system share chooser.
 * The picked position indexes the list captured at construction. The archive is written beside the
 * source, with .zip appended to the source path, and a directory is added as a folder. Zip errors
 * end the call before any intent is built. Sharing uses a FileProvider content URI on API 24 and
 * above, and a plain file URI below that.
 */
package com.pelrafen.an3.screens.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pelrafen.an3.R;

import net.lingala.zip4j.model.ZipParameters;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShareLogsListener extends Lambda implements Function3 {

    final List files;
    final SettingsFragmentDebug debugFragment;

    ShareLogsListener(List<? extends File> files, SettingsFragmentDebug debugFragment) {
        super(3);
        this.files = files;
        this.debugFragment = debugFragment;
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        MaterialDialog $noName_0 = (MaterialDialog)o;
        int idx = ((Number)o2).intValue();
        CharSequence $noName_2 = (CharSequence)o3;
        Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter($noName_2, "$noName_2");
        // The dialog index must be inside the list; picking the third row reads files.get(2), and
        // an out-of-range index throws IndexOutOfBoundsException.
        File file = (File) files.get(idx);
        // For /cache/logs/a.txt the archive path becomes /cache/logs/a.txt.zip. A null entry would
        // give "null.zip", but the File constructor below then throws inside the try and the call
        // returns.
        File zipFile = new File(Intrinsics.stringPlus(file == null ? null : file.getAbsolutePath(), ".zip"));
        String sourceFilePath = file == null ? null : file.getAbsolutePath();
        String zipFilePath = zipFile.getAbsolutePath();

        try {
            // deflate, normal compression level
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(8);
            zipParameters.setCompressionLevel(5);
            ZipFile zipFile2 = new ZipFile(zipFilePath);
            File filePath = new File(sourceFilePath);
            if (filePath.isFile()) {
                zipFile2.addFile(filePath, zipParameters);
            } else if (filePath.isDirectory()) {
                zipFile2.addFolder(filePath, zipParameters);
            }
        } catch (Exception e) {
            // Zip failures are printed, and nothing is shared.
            e.printStackTrace();
            return Unit.INSTANCE;
        }
        Context context = debugFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        final String authority = "com.bezeq.bcamplus.log_provider";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intent intentShareFile;
        if (Build.VERSION.SDK_INT >= 24) {
            intentShareFile = new Intent("android.intent.action.SEND");
            // The authority must match a FileProvider declared for the app, and the zip must sit
            // under a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri apkURI = FileProvider.getUriForFile(
                    context,
                    authority,
                    zipFile);
            intentShareFile.putExtra("android.intent.extra.STREAM", apkURI);
            intentShareFile.addFlags(1);
            ContentResolver contentResolver = context.getContentResolver();
            // The MIME type is taken from the content resolver for the generated URI; a null
            // resolver leaves the type null.
            intentShareFile.setType(contentResolver == null ? null : contentResolver.getType(apkURI));
            String string = context.getString(R.string.share_prompt_title);
            intentShareFile = Intent.createChooser(intentShareFile, string);
        } else {
            // Older APIs take a plain file URI, typed as a zip archive.
            intentShareFile = new Intent();
            intentShareFile.setAction("android.intent.action.SEND");
            intentShareFile.setType("application/zip");
            intentShareFile.putExtra("android.intent.extra.STREAM", Uri.fromFile(zipFile));
            String string2 = context.getString(R.string.share_prompt_title);
            intentShareFile = Intent.createChooser(intentShareFile, string2);
        }

        context.startActivity(intentShareFile);

        return Unit.INSTANCE;
    }
}
