/*
 * Shows a caller-built Dialog through a framework DialogFragment, and newInstance is the way to
 * set one up. newInstance checks the dialog is non-null, removes the dialog's existing cancel and
 * dismiss listeners, and stores it with an optional cancel listener. onCreateDialog hands the
 * stored dialog to the fragment, and onCancel forwards cancellation to the stored listener. Both
 * are plain fields, so an instance made by the no-argument constructor has neither.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private Dialog alertDialog = null;

    public static ErrorDialogFragment newInstance(@RecentlyNonNull Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }

        return fragment;
    }

    @Override
    public void onCancel(@RecentlyNonNull DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no stored dialog, showsDialog is switched off and a blank AlertDialog is returned
        // instead; it is built once and cached in alertDialog, so repeated calls reuse it.
        Dialog dialog = this.dialog;
        if (dialog == null) {
            setShowsDialog(false);
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(getActivity()).create();
            }
            dialog = alertDialog;
        }
        return dialog;
    }

    @Override
    public void show(@RecentlyNonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
