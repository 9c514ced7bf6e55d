/*
 * List-dialog callback that picks a text by the chosen index and sends it as plain text through a
 * system chooser started from the host fragment. Index 0 shares the builder's content followed by
 * the text, 1 the text alone, 2 a curl command for curlUrl, 3 the bare curlUrl, and any other
 * index an empty string.
 */
package app.camera2;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class ShareCurlAction extends Lambda implements Function3 {
    final StringBuilder builder;
    final String text;
    final CameraFragment host;
    final String curlUrl;

    ShareCurlAction(StringBuilder builder, String text, CameraFragment host, String curlUrl) {
        super(3);
        this.builder = builder;
        this.text = text;
        this.host = host;
        this.curlUrl = curlUrl;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        String str;
        MaterialDialog dialog = (MaterialDialog) obj;
        int intValue = ((Number) obj2).intValue();
        CharSequence charSequence = (CharSequence) obj3;
        Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        Intrinsics.checkNotNullParameter(charSequence, "$noName_2");
        // Example: with the builder holding "A" and text "B", index 0 shares "AB". The builder is
        // read at selection time, not when the action was built.
        if (intValue == 0) {
            str = Intrinsics.stringPlus(builder.toString(), text);
        } else if (intValue == 1) {
            str = text;
        } else if (intValue != 2) {
            str = intValue != 3 ? "" : curlUrl;
        } else {
            CameraFragment fragment = host;
            String url = curlUrl;
            KProperty[] properties = CameraFragment.delegatedProperties;
            Objects.requireNonNull(fragment);
            // Example: curlUrl u gives the command curl "u" -v -X GET.
            str = "curl \"" + url + "\" -v -X GET";
        }
        Fragment fragment = host;
        KProperty[] properties = CameraFragment.delegatedProperties;
        Objects.requireNonNull(fragment);
        // The share intent is wrapped in a chooser, whose title comes from a string resource, so
        // the user picks the app that receives the text.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getString(2131887123)));
        return Unit.INSTANCE;
    }
}
