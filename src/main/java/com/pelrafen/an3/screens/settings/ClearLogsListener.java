/*
 * Deletes the files that TxtFileFilter accepts from a logs folder under the app cache directory,
 * then sets the preference summary to a zero count. The files are collected, sorted newest first
 * with NewestFirstComparator and removed one by one; the dialog argument is only null-checked.
 */
package com.pelrafen.an3.screens.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import app.format.TxtFileFilter;

import app.format.NewestFirstComparator;

import android.content.Context;

import com.anggrayudi.materialpreference.Preference;

import com.pelrafen.an3.R;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ClearLogsListener extends Lambda implements Function1 {

    final SettingsFragmentDebug debugFragment;
    final Preference preference;

    ClearLogsListener(SettingsFragmentDebug debug, Preference preference) {
        super(1);
        this.debugFragment = debug;
        this.preference = preference;
    }

    @Override
    public Object invoke(Object o) {
        MaterialDialog it = (MaterialDialog)o;
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = debugFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        File[] files;
        File file = null;

        Intrinsics.checkNotNullParameter(context, "context");
        // If resolving the cache directory throws, file stays null and the deletion step is
        // skipped, but the summary is still reset below.
        try {
            File cacheDir = context.getCacheDir();
            File mFolderName = new File(cacheDir, "logs");
            file = mFolderName;
        }
        catch (Exception exception) {
            // no logs folder available: nothing to delete
        }
        List logFiles = null;
        // listFiles returns null when the folder does not exist or cannot be read, so in that case
        // logFiles stays null and nothing is deleted.
        if (file != null && (files = file.listFiles(TxtFileFilter.instance)) != null) {
            logFiles = CollectionsKt.sortedWith((List)ArraysKt.asList(files), (Comparator)new NewestFirstComparator());
        }
        if (logFiles != null) {
            for (Object element : (Iterable)logFiles) {
                java.io.File logFile = (java.io.File) element;
                // The boolean from delete is not checked, so one failed deletion does not stop the
                // loop.
                logFile.delete();
            }
        }
        // The summary becomes "0 " joined to the logs_files string, regardless of how many files
        // were found.
        preference.setSummary(Intrinsics.stringPlus("0 ", debugFragment.getString(R.string.logs_files)));

        return Unit.INSTANCE;
    }
}
