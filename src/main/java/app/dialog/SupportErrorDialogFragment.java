package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;
import androidx.fragment.app.E_2;
import androidx.fragment.app.m_2;

/**
 * Shows a given {@link android.app.Dialog} through a support dialog fragment.
 */
public class SupportErrorDialogFragment extends m_2 {
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private Dialog alertDialog = null;

    public static SupportErrorDialogFragment newInstance(@RecentlyNonNull Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        final SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
        s3.g_2.k(dialog, "Cannot display null dialog");
        // The dialog's own listeners are cleared; the fragment reports cancel through onCancel
        // instead.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }

        return fragment;
    }

    @Override
    public Dialog K5(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // The fields are not saved in a bundle, so a recreated fragment has no dialog. Then the
        // dialog flag is turned off and one empty AlertDialog is built and reused.
        if (dialog == null) {
            O5(false);
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(O2()).create();
            }
            dialog = alertDialog;
        }

        return dialog;
    }

    @Override
    public void P5(@RecentlyNonNull E_2 manager, String tag) {
        super.P5(manager, tag);
    }

    @Override
    public void onCancel(@RecentlyNonNull DialogInterface dialog) {
        // The listener is optional; without one, cancel is ignored here.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
