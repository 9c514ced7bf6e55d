/*
 * Row holder that passes each bound item and its row view to its adapter's listener. When the
 * adapter has no listener, binding changes nothing.
 */
package alarm.event.ui;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ItemBindingHolder extends ItemBindingAdapter.BindingViewHolder<Object> {
    @Override
    public void bind(@NotNull Object obj) {
        // The listener is fetched at each bind rather than stored, so it always matches the
        // adapter's field.
        Function2 listener = ItemBindingAdapter.getItemListener(this.adapter);
        if (listener != null) {
            listener.invoke(obj, this.itemRoot);
        }
    }

    final ItemBindingAdapter<Object> adapter;
    final View itemRoot;

    ItemBindingHolder(@NotNull ItemBindingAdapter<Object> adapter, @NotNull View view) {
        super(view);
        this.adapter = adapter;
        this.itemRoot = view;
        Intrinsics.checkNotNullExpressionValue(view, "view");
    }
}
