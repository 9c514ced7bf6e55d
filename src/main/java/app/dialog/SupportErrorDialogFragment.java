/*
 * Follows the same flow as the framework ErrorDialogFragment, but on the AndroidX fragment
 * classes. newInstance stores the dialog after clearing its cancel and dismiss listeners, together
 * with an optional cancel listener. onCreateDialog returns that dialog, and onCancel passes
 * cancellation on to the listener. Both are plain instance fields, so an instance built by the
 * no-argument constructor has neither.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a given {@link android.app.Dialog} through a support dialog fragment.
 */
public class SupportErrorDialogFragment extends DialogFragment {
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    private Dialog alertDialog = null;

    public static SupportErrorDialogFragment newInstance(@RecentlyNonNull Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        final SupportErrorDialogFragment fragment = new SupportErrorDialogFragment();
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // Without a stored dialog the fragment stops acting as a dialog and returns one cached
        // blank AlertDialog, so the result is never null.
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

    @Override
    public void onCancel(@RecentlyNonNull DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
