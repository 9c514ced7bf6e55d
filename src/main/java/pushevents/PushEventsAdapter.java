/*
 * RecyclerView adapter that reads everything from a PushEventsPresenter, whose visible list
 * supplies the count and the items. Each bind converts a PushEvent to an AlarmEvent, attaches
 * click and long-click actions tied to that position, and shows the actions container only for
 * selected items. Layouts come from an AppearanceViewFactory that starts as tiles, and all rows
 * share one view type taken from the current appearance.
 */
package pushevents;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import alarm.event.ui.AlarmEventHolder;
import app.format.AppearanceViewFactory;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.ViewModeIcons;

import kotlin.jvm.internal.Intrinsics;

public final class PushEventsAdapter extends RecyclerView.Adapter {
    private PushEventsPresenter presenter;
    private final AppearanceViewFactory viewHolderFactory;

    public PushEventsAdapter(PushEventsPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenter = presenter;
        this.viewHolderFactory = new AppearanceViewFactory(ViewModeIcons.ViewType.TILE);
    }

    public void setAppearance(ViewModeIcons.ViewType appearance) {
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        this.viewHolderFactory.setAppearance(appearance);
        // Every row's view type follows the appearance, so a full refresh is needed to replace
        // holders of the old type.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return this.viewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The value is the same for every position, so onCreateViewHolder always receives the
        // current appearance index.
        return this.viewHolderFactory.getAppearanceIndex();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast requires the factory to create only AlarmEventHolder instances.
        AlarmEventHolder holder = (AlarmEventHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        PushEvent item = this.presenter.getItem(position);
        AlarmEvent event = item.toAlarmEvent();
        int defaultIndex = AlarmEventHolder.DEFAULT_INDEX;
        holder.bind(event, true);
        // Both actions capture the bind-time position, so rows must be rebound whenever positions
        // shift; the presenter does this through i or notifyDataSetChanged.
        holder.setClickAction(new ItemClickLambda(this, position, holder));
        holder.setLongClickPredicate(new ItemSelectLambda(this, position));
        View actionsContainer = holder.getActionsContainer();
        if (actionsContainer != null) {
            // VISIBLE when the item is in the presenter's selection and GONE otherwise; calling
            // i(position) after a selection change reruns this.
            actionsContainer.setVisibility(this.presenter.contains(item) ? 0 : 8);
        }

    }

    @Override
    public int getItemCount() {
        return this.presenter.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AlarmEventHolder holder = (AlarmEventHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.recycle();
    }

    /** Rebinds one row (notifyItemChanged, as the presenter calls it). */
    public final void i(int position) {
        notifyItemChanged(position);
    }

    public final PushEventsPresenter getPresenter() {
        return this.presenter;
    }
}
