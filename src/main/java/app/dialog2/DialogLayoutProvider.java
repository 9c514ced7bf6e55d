/*
 * Lazily resolves a theme color attribute against the dialog.
 */
package app.dialog2;

import com.afollestad.materialdialogs.MaterialDialog;
import app.util2.AppUtilsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings("SameParameterValue")
final class DialogLayoutProvider extends Lambda implements Function0 {

    final MaterialDialog dialog;
    @Override
    public Object invoke() {
        // The result is returned as Object, as Function0's invoke signature requires.
        return AppUtilsKt.resolveColor$default(dialog, null, 2130968831, null, 5);
    }

    DialogLayoutProvider(MaterialDialog d) {
        // Arity 0 marks invoke as taking no arguments.
        super(0);
        dialog = d;
    }

}
