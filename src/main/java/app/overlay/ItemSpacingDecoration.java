/*
 * Adds a top gap above the first items of a RecyclerView, on top of the divider offsets.
 * setItemCount can change later how many items get the gap.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends DividerItemDecoration {
    private int itemCount;
    private int spacing;

    /**
     * i is the divider orientation passed to DividerItemDecoration, i2 the top gap in pixels and
     * i3 how many leading items get it.
     */
    public ItemSpacingDecoration(Context context, int i, int i2, int i3) {
        super(context, i);
        this.spacing = i2;
        this.itemCount = i3;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int position = recyclerView.getChildAdapterPosition(view);
        // Only the first itemCount items get the top spacing
        boolean z = position >= 0 && position < this.itemCount;
        // Keeps the divider's left, right and bottom offsets and replaces only the top, and a view
        // with no adapter position (-1) gets 0. With itemCount 2 and spacing 16, positions 0 and 1
        // get a top of 16 and position 2 gets 0.
        rect.set(rect.left, z ? this.spacing : 0, rect.right, rect.bottom);
    }

    public final void setItemCount(int i) {
        // Takes effect only when the RecyclerView next recomputes item offsets, such as on its
        // next layout.
        this.itemCount = i;
    }
}
