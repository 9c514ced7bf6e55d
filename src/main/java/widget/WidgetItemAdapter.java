/*
 * RecyclerView adapter that draws the setup list from an ItemAccessor of ListItem rows and
 * highlights one selected row. Each bound row gets a click action that reports its position to the
 * accessor through fillItemPoint, moves the highlight there and redraws the whole list.
 */
package widget;

import alarm.event.ui.CameraCardViewHolder;
import alarm.event.ui.ItemAccessor;

import app.format.UiExtensionsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetItemAdapter extends RecyclerView.Adapter {
	private final ItemAccessor<ListItem> delegate;
	/**
	 * Defaults to 0, the first row, which matches the presenter offering the first entry as its
	 * pending choice after each reload.
	 */
	private int selectedPosition;
	public WidgetItemAdapter(ItemAccessor<ListItem> delegate) {
		super();
		Intrinsics.checkNotNullParameter(delegate, "delegate");
		this.delegate = delegate;
	}
	public static final ItemAccessor getDelegate(WidgetItemAdapter presenter) {
		return presenter.delegate;
	}
	public final void setSelectedPosition(int i) {
		this.selectedPosition = i;
	}
	@Override
	public int getItemCount() {
		return delegate.size();
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		CameraCardViewHolder cameraCardViewHolder = (CameraCardViewHolder) viewHolder;
		Intrinsics.checkNotNullParameter(cameraCardViewHolder, "holder");
		ListItem listItem = (ListItem) delegate.getItem(i);
		cameraCardViewHolder.setTitle(listItem.getTitle());
		cameraCardViewHolder.setSubtitle(listItem.getSubtitle());
		cameraCardViewHolder.applyAccentColor(selectedPosition == i);
		UiExtensionsKt.setOnClickAction(cameraCardViewHolder.getRootView(), () -> {
			// i is the position at bind time. The full notifyDataSetChanged rebinds every row, so
			// the old highlight is cleared and every click action is refreshed.
			getDelegate(this).fillItemPoint(i, null);
			setSelectedPosition(i);
			notifyDataSetChanged();
			return Unit.INSTANCE;
		});
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		final ViewGroup viewGroup = parent;
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558547, null, false);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The params are set explicitly
		// because the view is inflated without a parent.
		inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		Intrinsics.checkNotNullExpressionValue(inflate, "view");
		return new CameraCardViewHolder(inflate);
	}
}
