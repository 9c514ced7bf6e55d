package app.alarm.events;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import alarm.event.ui.AlarmEventHolder;
import app.format.AppearanceViewFactory;
import app.server.ServerClient;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.utils.ViewModeIcons;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The paged list of events: each event is a card in the chosen appearance (AlarmEventHolder,
 * which loads its own snapshot), and the day headers the presenter inserts are date rows. A tap
 * goes to onTap when one is set, otherwise opens the event's detail through the presenter; a
 * long press goes to onSelect.
 */
public final class EventListController extends PagedListAdapter<AlarmEvent, AlarmEventHolder> {

    /** The type the presenter gives the day-header items it inserts between days. */
    static final String HEADER_TYPE = "eventsListHeader";

    private static final DiffUtil.ItemCallback<AlarmEvent> DIFF = new DiffUtil.ItemCallback<AlarmEvent>() {
        @Override
        public boolean areItemsTheSame(@NonNull AlarmEvent a, @NonNull AlarmEvent b) {
            return a.dateUtc == b.dateUtc && Objects.equals(a.type, b.type) && Objects.equals(a.entityId, b.entityId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull AlarmEvent a, @NonNull AlarmEvent b) {
            return a.equals(b);
        }
    };

    private final EventPlayerView player;
    private final ServerClient client;
    private final AppearanceViewFactory viewMode;
    private Function2<? super AlarmEvent, ? super Integer, Unit> onTap;
    private Function1<? super AlarmEvent, Unit> onSelect;
    private boolean showCameraName = true;
    private int selectedPosition = -1;

    public EventListController(EventPlayerView player, ServerClient client) {
        super(DIFF);
        this.player = player;
        this.client = client;
        this.viewMode = new AppearanceViewFactory(ViewModeIcons.ViewType.TILE);
    }

    public void setAppearance(ViewModeIcons.ViewType appearance) {
        viewMode.setAppearance(appearance);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final AlarmEvent item = getItem(position);
        if (item != null && HEADER_TYPE.equals(item.type)) {
            return ViewModeIcons.ViewType.HEADER.ordinal();
        }
        return viewMode.getAppearanceIndex();
    }

    @NonNull
    @Override
    public AlarmEventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewMode.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmEventHolder holder, int position) {
        // getItem also tells the paged list which position is in view, so it loads the next page
        // when the end comes near
        final AlarmEvent item = getItem(position);
        if (item == null) {
            return;
        }
        holder.bind(item, showCameraName);
        holder.setClickAction(new EventTapAction(this, item, position, holder));
        holder.setLongClickPredicate(new EventSelectAction(this, item));
        holder.itemView.setActivated(position == selectedPosition);
    }

    @Override
    public void onViewRecycled(@NonNull AlarmEventHolder holder) {
        holder.recycle();
    }

    public EventPlayerView getPlayer() {
        return player;
    }

    public ServerClient getClient() {
        return client;
    }

    public Function2<? super AlarmEvent, ? super Integer, Unit> getOnTap() {
        return onTap;
    }

    public void setOnItemClick(Function2<? super AlarmEvent, ? super Integer, Unit> onTap) {
        this.onTap = onTap;
    }

    public Function1<? super AlarmEvent, Unit> getOnSelect() {
        return onSelect;
    }

    public void setOnItemLongClick(Function1<? super AlarmEvent, Unit> onSelect) {
        this.onSelect = onSelect;
    }

    public void setShowCameraName(boolean showCameraName) {
        this.showCameraName = showCameraName;
    }

    public void setSelectedPosition(int position) {
        final int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    static AppearanceViewFactory getViewMode(EventListController owner) {
        return owner.viewMode;
    }
}
