package app.util2;

import android.view.View;

/**
 * What the intro's shared action button does on one page when that page has no permissions to ask:
 * its label and its click action.
 */
public final class Page {
    private final CharSequence text;
    private final View.OnClickListener clickListener;

    public Page(CharSequence text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    public CharSequence getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
