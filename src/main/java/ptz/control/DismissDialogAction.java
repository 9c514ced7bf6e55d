/*
 * Shared stateless callback that casts its argument to MaterialDialog, dismisses it and returns
 * Unit; an argument of any other type throws ClassCastException.
 */
package ptz.control;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissDialogAction extends Lambda implements Function1 {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        MaterialDialog dialog = (MaterialDialog) obj;
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    DismissDialogAction() {
        super(1);
    }
}
