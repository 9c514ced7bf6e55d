/*
 * Lazily supplies a dimension read from the resources of the dialog's context.
 */
package app.dialog2;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContentPaddingProvider extends Lambda implements Function0 {

    final MaterialDialog dialog;

    @Override
    public Object invoke() {
        final Context context = dialog.getContext();
        // getDimension returns a float already scaled to the display metrics; it is boxed to
        // Object for invoke.
        return context.getResources().getDimension(2131165429);
    }

    ContentPaddingProvider(MaterialDialog d) {
        // Arity 0 tells the Lambda base class that invoke takes no arguments.
        super(0);
        dialog = d;
    }

}
