/*
 * Holds the views of one camera card in a RecyclerView list and lets the adapter set its title,
 * subtitle and background colour. The card view and both text views are looked up once in the
 * constructor and reused on every bind, so each setter only changes view properties.
 */
package alarm.event.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;

public final class CameraCardViewHolder extends RecyclerView.ViewHolder {
    private final CardView cardView;
    private final TextView subtitleView;

    private final TextView titleView;

    private final View rootView;

    public CameraCardViewHolder(View view) {
        super(view);
        this.rootView = view;
        this.cardView = (CardView) view.findViewById(R.id.root);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        this.subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void setTitle(String name) {
        this.titleView.setText(name);
    }

    public final void setSubtitle(String text) {
        this.subtitleView.setText(text);
        // isBlank is true for empty or whitespace-only text such as "  ", which hides the subtitle
        // with GONE (8) so it takes no space in the card; any other text shows it with VISIBLE
        // (0).
        this.subtitleView.setVisibility(!kotlin.text.StringsKt.isBlank(text) ? 0 : 8);
    }

    /**
     * True colours the card with the theme's colorAccent and false with another theme attribute;
     * resolveAttribute with resolveRefs set to true follows references, so data holds the final
     * colour value.
     */
    public final void applyAccentColor(boolean active) {
        // both theme colours are resolved lazily, only the one in use is looked up
        final kotlin.Lazy attrColor = kotlin.LazyKt.lazy(() -> {
            Context context = getCardView().getContext();
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(2130968851, value, true);
            return value.data;
        });
        final kotlin.Lazy accentColor = kotlin.LazyKt.lazy(() -> {
            Context context = getCardView().getContext();
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
            return value.data;
        });
        this.cardView.setCardBackgroundColor(active ? ((Number) accentColor.getValue()).intValue() : ((Number) attrColor.getValue()).intValue());
    }

    public final CardView getCardView() {
        return this.cardView;
    }
}
