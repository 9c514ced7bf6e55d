/*
 * Holds one RecyclerView row. The constructor looks up the title text and star image once, so
 * binding code can reuse them through the getters instead of searching the views again.
 */
package alarm.event.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class StarredViewHolder extends RecyclerView.ViewHolder {
    private final View itemView;
    private final TextView titleView;
    private final ImageView starView;

    public StarredViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.itemView = view;
        // Each lookup fails fast with a NullPointerException if the view is missing, so the
        // getters never return null. The casts throw if the layout uses other view types.
        View title = view.findViewById(2131362927);
        Intrinsics.checkNotNullExpressionValue(title, "view.findViewById(R.id.tvTitle)");
        this.titleView = (TextView) title;
        View star = view.findViewById(2131361999);
        Intrinsics.checkNotNullExpressionValue(star, "view.findViewById(R.id.btnStar)");
        this.starView = (ImageView) star;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final View getItemView() {
        return this.itemView;
    }

    public final ImageView getStarView() {
        return this.starView;
    }
}
