/*
 * Flattens sections into a single row list in which each section contributes one header row
 * followed by its item rows. Subclasses supply the counts, the holder factories and the binders.
 * Every position is mapped back to a section and element by walking the sections from the start,
 * and a sub-index of -1 marks a header.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections: each section is a header row followed by its item rows.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types passed to RecyclerView, used to decide which of the subclass's factories
     * creates a holder.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int sectionIndex);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int sectionIndex);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int sectionIndex, int elementIndex);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** The section and element at a list position; element -1 is the section's header. */
    private int[] locate(int position) {
        // Example with item counts [2,0,3]: position 4 becomes 4-3=1 after section 0, then 1-1=0
        // after section 1, and so resolves to the header of section 2, giving {2,-1}. A position
        // past the last row throws.
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == 0) return new int[]{section, -1};
            int count = getItemCountInSection(section);
            if (position <= count) return new int[]{section, position - 1};
            position -= count + 1;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A section with zero items still takes one row, for its header.
        for (int section = 0; section < getSectionCount(); section++) count += 1 + getItemCountInSection(section);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call walks the sections from the start, so its cost grows with the section count.
        return locate(position)[1] < 0 ? HEADER : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == HEADER ? onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        // The casts depend on the subclass's factories returning the holder kind that matches each
        // viewType. Element indexes are zero-based within their section.
        if (at[1] < 0) onBindHeaderViewHolder((HeaderViewHolder) holder, at[0]);
        else onBindItemViewHolder((ItemViewHolder) holder, at[0], at[1]);
    }

    /** A section's header row. */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** An item row of a section. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
