/*
 * Styling block for a dialog message, shared through INSTANCE. It sets the message text to size
 * 10, a monospace typeface and horizontal scrolling.
 */
package app.camera2;

import android.graphics.Typeface;

import com.afollestad.materialdialogs.message.DialogMessageSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MonospaceMessageStyle extends Lambda implements Function1 {

    public static final MonospaceMessageStyle INSTANCE = new MonospaceMessageStyle();

    MonospaceMessageStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        DialogMessageSettings settings = (DialogMessageSettings) obj;
        Intrinsics.checkNotNullParameter(settings, "$this$message");
        settings.getMessageTextView().setTextSize(10.0f);
        settings.getMessageTextView().setTypeface(Typeface.MONOSPACE);
        // Horizontal scrolling keeps each long line whole instead of wrapping it, so columns in
        // the monospace text stay aligned.
        settings.getMessageTextView().setHorizontallyScrolling(true);
        return Unit.INSTANCE;
    }
}
