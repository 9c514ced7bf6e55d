/*
 * Fills a MaterialDialog's message TextView and applies line spacing from the dialog theme on the
 * first setMessage call. An explicit text argument takes priority. Otherwise a non-null, non-zero
 * resource id is resolved through the dialog's context. When neither is given, the view's text is
 * set to null.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public final class MessageTextController {

    private final MaterialDialog dialog;
    private final TextView messageView;

    /**
     * Starts false and flips to true after the first setMessage, so the theme lookup runs once per
     * controller.
     */
    private boolean lineSpacingApplied;

    public MessageTextController(
            MaterialDialog dialog,
            TextView messageTextView) {
        this.dialog = dialog;
        this.messageView = messageTextView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public final void setMessage(
            Integer resourceId,
            CharSequence text) {

        if (!lineSpacingApplied) {
            // line spacing multiplier taken from the dialog theme, applied once
            final Context context = dialog.getContext();
            // One float attribute is read from the dialog's theme. If the theme does not define
            // it, the multiplier defaults to 1.1.
            final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{2130969598});
            final float multiplier;
            try {
                multiplier = array.getFloat(0, 1.1f);
            } finally {
                // Recycling in finally returns the TypedArray even if getFloat throws.
                array.recycle();
            }
            lineSpacingApplied = true;
            // Extra spacing stays 0, and only the multiplier comes from the theme.
            messageView.setLineSpacing(0f, multiplier);
        }
        CharSequence text2 = text;
        if (text2 == null) {
            final Context context = dialog.getContext();
            // A null resource id is treated as 0, so no lookup happens. For example, text null
            // with resourceId null ends in setText(null).
            final int resId = resourceId != null ? resourceId : 0;
            CharSequence resolved = null;
            if (resId != 0) {
                resolved = context.getResources().getText(resId);
            }
            text2 = resolved;
        }
        messageView.setText(text2);
    }

}
