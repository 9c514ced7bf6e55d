/*
 * Generic RecyclerView adapter that inflates one layout for every row. It binds each item by
 * passing it, with its row view, to an optional listener. onCreateViewHolder builds an
 * ItemBindingHolder and onBindViewHolder hands it the item at that position. The holder reaches
 * the private listener through the static getItemListener.
 */
package alarm.event.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ItemBindingAdapter<T> extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast relies on every holder coming from onCreateViewHolder.
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        ((BindingViewHolder) viewHolder).bind(this.items.get(i));
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflating against the parent without attaching applies the layout params of the XML root
        // to the inflated view.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false);
        // The unchecked cast lets one non-generic holder class serve adapters of any item type.
        return new ItemBindingHolder((ItemBindingAdapter<Object>) this, v);
    }

    public ItemBindingAdapter(int layoutResId, @NotNull List<? extends T> list, @Nullable Function2<? super T, ? super View, Unit> function2) {
        Intrinsics.checkNotNullParameter(list, "items");
        this.layoutResId = layoutResId;
        this.itemListener = (Function2<T, View, Unit>) function2;
        // The list is kept by reference, so getItemCount follows changes made through getItems or
        // through the caller's own reference.
        this.items = (List<T>) list;
    }

    private int layoutResId;
    private final Function2<T, View, Unit> itemListener;
    private final List<T> items;

    public final List<T> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public abstract static class BindingViewHolder<T> extends RecyclerView.ViewHolder {
        public BindingViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public abstract void bind(T t);
    }

    /**
     * Static accessor that gives ItemBindingHolder the listener, which may be null.
     */
    public static final Function2 getItemListener(ItemBindingAdapter adapter) {
        return adapter.itemListener;
    }
}
