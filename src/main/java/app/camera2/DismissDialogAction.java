/*
 * No-argument action that dismisses the dialog held in a shared reference. An empty reference
 * makes it do nothing.
 */
package app.camera2;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class DismissDialogAction extends Lambda implements Function0 {

    /**
     * Read when invoked, not when built, so the dialog may be assigned to the reference later.
     */
    final Ref.ObjectRef<MaterialDialog> dialog;

    DismissDialogAction(Ref.ObjectRef<MaterialDialog> dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        MaterialDialog current = dialog.element;
        if (current != null) {
            current.dismiss();
        }
        return Unit.INSTANCE;
    }
}
