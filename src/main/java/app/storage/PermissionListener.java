package app.storage;

import android.content.Context;
import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import z7.k_2;

public final class PermissionListener extends BaseMultiplePermissionsListener {
    final y7.a_2 onPermissionsGranted;
    final Context context;

    PermissionListener(final y7.a_2 onPermissionsGranted, final Context context) {
        this.onPermissionsGranted = onPermissionsGranted;
        this.context = context;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        k_2.e(report, "report");
        // The callback runs only if every requested permission is granted. Otherwise a short toast
        // is shown (duration 0 is LENGTH_SHORT).
        if (report.areAllPermissionsGranted()) {
            this.onPermissionsGranted.b();
        } else {
            Toast.makeText(this.context, 2131887157, 0).show();
        }

    }
}
