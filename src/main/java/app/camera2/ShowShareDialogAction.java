/*
 * No-argument action that builds and shows a modal list dialog on the host fragment's context. The
 * list entries come from an array resource. Choosing an entry runs a ShareCurlAction built from
 * the same builder, text, host and URL this action holds, which maps the entry's index to the text
 * to share.
 */
package app.camera2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowShareDialogAction extends Lambda implements Function0 {
    final CameraFragment host;
    final StringBuilder builder;
    final String text;
    final String curlUrl;

    ShowShareDialogAction(CameraFragment host, StringBuilder builder, String text, String curlUrl) {
        super(0);
        this.host = host;
        this.builder = builder;
        this.text = text;
        this.curlUrl = curlUrl;
    }

    @Override
    public Object invoke() {
        // requireContext throws when the fragment has no context, so this action must run while
        // the host is attached.
        Context requireContext = host.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        MaterialDialog dialog = new MaterialDialog(requireContext, ModalDialog.INSTANCE);
        dialog.title(2131887123, null);
        Integer itemsRes = 2130903041;
        Function3 onItemSelected = new ShareCurlAction(builder, text, host, curlUrl);
        MaterialDialog listDialog = DialogListExtKt.listItems(dialog, itemsRes, null, null, true, onItemSelected);
        listDialog.negativeButton(null, null, null);
        listDialog.show();
        return Unit.INSTANCE;
    }
}
