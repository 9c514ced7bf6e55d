/*
 * Dexter listener for a multi-permission check: when every requested permission is granted it runs
 * the stored action, and otherwise it shows a short toast with the given context.
 */
package app.storage;

import android.content.Context;
import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionListener extends BaseMultiplePermissionsListener {
    final kotlin.jvm.functions.Function0 onPermissionsGranted;
    final Context context;

    PermissionListener(final kotlin.jvm.functions.Function0 onPermissionsGranted, final Context context) {
        this.onPermissionsGranted = onPermissionsGranted;
        this.context = context;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        Intrinsics.checkNotNullParameter(report, "report");
        if (report.areAllPermissionsGranted()) {
            this.onPermissionsGranted.invoke();
        } else {
            // On any denial the action is not run and nothing is retried here.
            Toast.makeText(this.context, 2131887157, 0).show();
        }

    }
}
