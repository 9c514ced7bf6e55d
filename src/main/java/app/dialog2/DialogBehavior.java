/*
 * Strategy contract for building and configuring a Material dialog's window. An implementation
 * creates the root view, finds the DialogLayout inside it, and sizes that layout. It also reports
 * a preferred height, sets up the window, and attaches button and dialog listeners.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.main.DialogLayout;

public interface DialogBehavior {

    ViewGroup createRootView(
        Context dialogContext,
        Window window,
        LayoutInflater layoutInflater,
        MaterialDialog dialog
    );

    /**
     * Locates the DialogLayout within the root view that createRootView returned.
     */
    DialogLayout findDialogLayout(ViewGroup rootView);

    void updateLayout(DialogLayout root, int marginHorizontal, float activitySize);

    int getPreferredHeight(boolean maxHeight);

    boolean onDismiss();

    /**
     * attrStyle is boxed, so callers may pass null.
     */
    void setupWindow(Context context, Window window, DialogLayout root, Integer attrStyle);

    void setButtonsListener(MaterialDialog dialog);

    void setDialogListener(MaterialDialog dialog);

}
