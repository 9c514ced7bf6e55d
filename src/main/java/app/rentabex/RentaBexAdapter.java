/*
 * Adapter that turns the chooser's rows into card views. It reads the row count and each row from
 * an ItemAccessor, which is the presenter, and highlights the row at selectedPosition. The
 * accessor decides what the rows are. The adapter only builds the displayed title, sets the accent
 * and wires a click that reports the bound position back through the accessor's fillItemPoint.
 */
package app.rentabex;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrafen.an3.R;

import app.format.UiExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import alarm.event.ui.CameraCardViewHolder;
import alarm.event.ui.ItemAccessor;

public final class RentaBexAdapter extends RecyclerView.Adapter {
    private final ItemAccessor<StreamItem> differ;
    /**
     * Row to highlight. The constructor sets -1, which matches no position, so no row is accented
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CameraCardViewHolder holder = (CameraCardViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Resources resources = holder.getCardView().getResources();
        StreamItem item = this.differ.getItem(position);
        // A blank title falls back to the default-title resource, and the default and embedded
        // labels are then appended with ", " separators. For example, title "Disk A" marked both
        // default and embedded reads "Disk A, " plus the default label, then ", " plus the
        // embedded label.
        String title = StringsKt.isBlank(item.getTitle()) ? resources.getString(R.string.slk_stream_chooser_default_title) : item.getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "if (item.title.isBlank()\u2026se\n            item.title");
        if (item.getDefault()) {
            if (!StringsKt.isBlank(title)) {
                title = Intrinsics.stringPlus(title, ", ");
            }
            title = Intrinsics.stringPlus(title, resources.getString(R.string.slk_stream_chooser_default));
        }
        if (item.getEmbedded()) {
            if (!StringsKt.isBlank(title)) {
                title = Intrinsics.stringPlus(title, ", ");
            }
            title = Intrinsics.stringPlus(title, resources.getString(R.string.slk_stream_chooser_embedded_storage));
        }
        holder.setTitle(title);
        holder.applyAccentColor(position == this.selectedPosition);
        // The click action captures the position at bind time; the presenter calls
        // notifyDataSetChanged after each of its changes, which rebinds the rows with fresh
        // positions.
        UiExtensionsKt.setOnClickAction(holder.getRootView(), new ItemClickAction(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slk_stream_chooser_item, (ViewGroup) null, false);
        // Inflated without a parent, the view gets no layout params from its XML root, so full
        // width (-1) and wrap-content height (-2) are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CameraCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.differ.size();
    }

    public RentaBexAdapter(ItemAccessor<StreamItem> delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.differ = delegate;
        this.selectedPosition = -1;
    }

    /**
     * Static accessor that ItemClickAction uses to reach the row source.
     */
    public static final ItemAccessor<StreamItem> getDiffer(RentaBexAdapter adapter) {
        return adapter.differ;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
