/*
 * Builds a frame view from an inflated title text view and subtitle text view. The subtitle can be
 * shown plainly or in an empty, error or success style, and each style sets a text color from
 * resources along with the text. The view also holds a Retrofit RxJava Result of a response body,
 * which it only stores and hands back.
 */
package app.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrafen.an3.R;

import okhttp3.ResponseBody;

public final class TitleSubtitleView extends FrameLayout {
    /**
     * Stays null until setCallback is called, and nothing in this view reads it.
     */
    private retrofit2.adapter.rxjava3.Result<ResponseBody> callback;
    private TextView subtitleView;
    private TextView titleView;

    public TitleSubtitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(2131558542, this, true);
        View findViewById = findViewById(R.id.tvTitle);
        this.titleView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.tvSubtitle);
        this.subtitleView = (TextView) findViewById2;
    }

    public final retrofit2.adapter.rxjava3.Result<ResponseBody> getCallback() {
        return this.callback;
    }

    public final void setCallback(retrofit2.adapter.rxjava3.Result<ResponseBody> callback) {
        this.callback = callback;
    }

    public final void setTitle(String str) {
        TextView textView = this.titleView;
        textView.setText(str);
    }

    /**
     * Leaves the text color as it is, so after an error or success style the new subtitle keeps
     * that color.
     */
    public final void setSubtitle(String str) {
        TextView textView = this.subtitleView;
        textView.setText(str);
    }

    /**
     * Shows a fixed string resource instead of text supplied by the caller.
     */
    public final void showEmptySubtitle() {
        TextView textView = this.subtitleView;
        textView.setTextColor(getResources().getColor(2131099878));
        textView.setText(getResources().getString(2131887384));
    }

    public final void showErrorSubtitle(String str) {
        TextView textView = this.subtitleView;
        textView.setTextColor(getResources().getColor(2131100114));
        textView.setText(str);
    }

    public final void showSuccessSubtitle(String str) {
        TextView textView = this.subtitleView;
        textView.setTextColor(getResources().getColor(2131099861));
        textView.setText(str);
    }
}
