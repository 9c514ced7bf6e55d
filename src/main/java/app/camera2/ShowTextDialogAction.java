/*
 * No-argument action that shows the text in a modal dialog styled by MonospaceMessageStyle. When
 * the text is null, it shows a toast from a string resource instead.
 */
package app.camera2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;

import app.format.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowTextDialogAction extends Lambda implements Function0 {

    final String text;

    final CameraFragment host;

    ShowTextDialogAction(String text, CameraFragment host) {
        super(0);
        this.text = text;
        this.host = host;
    }

    @Override
    public Object invoke() {
        String str = text;
        if (str != null) {
            // requireContext throws when the host has no context, so the dialog path needs an
            // attached fragment.
            Context requireContext = host.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            MaterialDialog dialog = new MaterialDialog(requireContext, ModalDialog.INSTANCE);
            dialog.title(2131887376, null);
            // The message begins with the character count: text "abc" gives "Length: 3" on the
            // first line and "abc" below it.
            dialog.message(null, "Length: " + str.length() + "\n" + str, MonospaceMessageStyle.INSTANCE);
            dialog.negativeButton(null, null, null);
            dialog.show();
        } else {
            UiExtensionsKt.toast(host, 2131886570);
        }
        return Unit.INSTANCE;
    }
}
