/*
 * Presenter for the push-events list. It loads events from the repository and keeps only valid
 * ones, sorted newest first, in allEvents. A filtered copy goes to visibleEvents and is shown
 * through the presenter's own adapter. A debounced search filters by a case-insensitive substring
 * of the joined camera, server, subtitle and title text. A set of selected events backs the action
 * mode, and the delete actions remove events from the repository and allEvents and then refilter.
 * The chosen appearance is stored in Prefs by ordinal.
 */
package pushevents;

import io.reactivex.rxjava3.core.Observable;

import android.graphics.Point;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.mvp.MvpView;
import app.presenter.BasePresenter;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.ViewModeIcons;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PushEventsPresenterImpl extends BasePresenter<PushEventsView> implements PushEventsPresenter {
    private final Repository database;
    private final Prefs prefs;
    private final SnapshotCache cache;
    private final PushEventsAdapter adapter;
    /**
     * Every valid event, newest first; replaced on loadEvents and pruned on deletes.
     */
    private List<PushEvent> allEvents;
    /**
     * Subset of allEvents matching searchQuery; adapter positions index into this list, and it is
     * cleared and refilled in place.
     */
    private List<PushEvent> visibleEvents;
    /**
     * Insertion-ordered. An empty set means no selection is active, and that is how clicks choose
     * between toggling and opening the menu.
     */
    private Set<PushEvent> selectedEvents;
    /**
     * Holds the pending search timer so that a new query or clearSearch can cancel it; it starts
     * as the empty disposable, so the first dispose has nothing to cancel.
     */
    private io.reactivex.rxjava3.disposables.Disposable searchDisposable;
    private String searchQuery;
    private ViewModeIcons.ViewType appearance;

    public PushEventsPresenterImpl(Repository db, Prefs prefs, SnapshotCache cache) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(cache, "cache");
        this.database = db;
        this.prefs = prefs;
        this.cache = cache;
        this.adapter = new PushEventsAdapter(this);
        this.allEvents = new ArrayList<>();
        this.visibleEvents = new ArrayList<>();
        this.selectedEvents = new LinkedHashSet<>();
        this.searchDisposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
        this.searchQuery = "";
        // The stored value indexes values(), so it must lie within the enum's range.
        this.appearance = ViewModeIcons.ViewType.values()[this.prefs.getPushEventsAppearance()];
    }

    // Called when the search delay timer fires
    public static void onSearchDelayElapsed(PushEventsPresenterImpl presenter, Long tick) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.applyFilter();
    }

    private void applyFilter() {
        Iterable events = this.allEvents;
        Collection matching = new ArrayList();
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            PushEvent event = (PushEvent) element;
            String query = this.searchQuery;

            // Fields are joined with no separator, so a query can match across a boundary: camera
            // Door plus server Yard gives DoorYard, which matches rYa.
            String matchAgainst = "" + event.getCameraName() + event.getServerName() + event.getSubtitle() + event.getTitle();

            // A blank query (empty or only whitespace) keeps every event; any other query is
            // matched ignoring case.
            if (kotlin.text.StringsKt.isBlank(query) || kotlin.text.StringsKt.contains(matchAgainst, query, true)) {
                matching.add(element);
            }
        }

        List filtered = CollectionsKt.toList(matching);
        this.visibleEvents.clear();
        this.visibleEvents.addAll(filtered);
        // A whole-list refresh is used because any number of rows may have appeared or
        // disappeared.
        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void deleteSelected() {
        // Each selected event is deleted from the repository and dropped from allEvents;
        // visibleEvents is rebuilt afterwards by applyFilter.
        Iterator<PushEvent> iterator = this.selectedEvents.iterator();

        while(iterator.hasNext()) {
            PushEvent event = iterator.next();
            this.database.deletePushEvent(event);
            this.allEvents.remove(event);
        }

        Set<PushEvent> selection = this.selectedEvents;
        // Clearing before applyFilter makes every rebuilt row bind as unselected.
        selection.clear();
        this.applyFilter();
    }

    @Override
    public void search(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.searchQuery = query;
        timber.log.Timber.i(Intrinsics.stringPlus("searchByName query: ", query));
        // A blank query filters after 1 ms and any other after 500 ms. Each call disposes the
        // previous timer, so typing c, a, t within half a second runs the filter once, for cat.
        long delayMs = kotlin.text.StringsKt.isBlank(query) ? 1L : 500L;
        this.searchDisposable.dispose();
        Observable<Long> timer = Observable.timer(delayMs, TimeUnit.MILLISECONDS);
        Intrinsics.checkNotNullExpressionValue(timer, "timer(delayMs, TimeUnit.MILLISECONDS)");
        io.reactivex.rxjava3.disposables.Disposable disposable = CommonUtilsKt.observeOnMainMaybe(timer).subscribe(value -> onSearchDelayElapsed(this, (Long) value), ErrorLogConsumer.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        Intrinsics.checkNotNullExpressionValue(disposable, "timer(delayMs, TimeUnit.…filter marco actions\") })");
        // The timer is kept both in the base presenter's subscriptions and in searchDisposable,
        // which is what the next search or clearSearch disposes.
        this.addSubscription(disposable);
        this.searchDisposable = disposable;
    }

    @Override
    public void removeAt(int position) {
        // Read before the check, so an out-of-range position throws even while a selection is
        // already active.
        PushEvent event = this.visibleEvents.get(position);
        // Only starts a selection: a long click while one is active does nothing, and the first
        // long-clicked event becomes the only member.
        if (!this.selectedEvents.isEmpty()) {
            return;
        }

        this.selectedEvents.add(event);
        this.adapter.i(position);
        PushEventsView view = (PushEventsView) this.getView();
        if (view != null) {
            view.onSelectionStarted();
        }
    }

    @Override
    public void fillItemPoint(int position, Point point) {
        PushEvent event = this.visibleEvents.get(position);
        // With a selection active, a click toggles the event in or out and rebinds its row; with
        // none, it opens the event menu at the given point, which may be null.
        if (!this.selectedEvents.isEmpty()) {
            Intrinsics.checkNotNullParameter(event, "item");
            if (this.selectedEvents.contains(event)) {
                this.selectedEvents.remove(event);
            } else {
                this.selectedEvents.add(event);
            }

            this.adapter.i(position);
        } else {
            PushEventsView view = (PushEventsView) this.getView();
            if (view != null) {
                view.showEventMenu(point, this.visibleEvents.get(position));
            }

            view = (PushEventsView) this.getView();
            if (view != null) {
                view.updateToolbar();
            }

        }
    }

    @Override
    public PushEvent getItem(int position) {
        return this.visibleEvents.get(position);
    }

    @Override
    public void attachView(PushEventsView mvpView) {
        PushEventsView view = (PushEventsView) mvpView;
        Intrinsics.checkNotNullParameter(view, "mvpView");
        super.attachView(view);
        // Reapplying the remembered appearance pushes it to the newly attached view as well as the
        // adapter.
        this.changeAppearance(this.appearance);
    }

    @Override
    public void clearSelection() {
        // Iterates a copy because events are removed from the set inside the loop.
        Iterable selection = CollectionsKt.toList(this.selectedEvents);

        Iterator iterator = selection.iterator();

        while(iterator.hasNext()) {
            PushEvent event = (PushEvent) iterator.next();
            this.selectedEvents.remove(event);
            // Each formerly selected row is rebound by its position in visibleEvents.
            int index = this.visibleEvents.indexOf(event);
            this.adapter.i(index);
        }

        PushEventsView view = (PushEventsView) this.getView();
        if (view != null) {
            view.updateToolbar();
        }

    }

    @Override
    public boolean contains(PushEvent item) {
        PushEvent event = (PushEvent) item;
        Intrinsics.checkNotNullParameter(event, "item");
        return this.selectedEvents.contains(event);
    }

    @Override
    public void deleteFromMissingServers() {
        // Collects the id of every server the repository still has.
        Iterable servers = this.database.getServers();
        ArrayList serverIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(servers, 10));
        Iterator serverIterator = servers.iterator();

        while(serverIterator.hasNext()) {
            Server server = (Server) serverIterator.next();
            serverIds.add(server.getId());
        }

        Iterable selection = this.selectedEvents;
        Collection eventsToDelete = new ArrayList();
        Iterator selectionIterator = selection.iterator();

        while(selectionIterator.hasNext()) {
            Object element = selectionIterator.next();
            PushEvent event = (PushEvent) element;
            // Only selected events whose server id is absent are deleted; selected events from
            // existing servers are just deselected by the clear below.
            if (!serverIds.contains(event.getServerLongId())) {
                eventsToDelete.add(element);
            }
        }

        Iterator deleteIterator = eventsToDelete.iterator();

        while(deleteIterator.hasNext()) {
            PushEvent event = (PushEvent) deleteIterator.next();
            this.database.deletePushEvent(event);
            this.allEvents.remove(event);
        }

        Set<PushEvent> selected = this.selectedEvents;
        selected.clear();
        this.applyFilter();
    }

    @Override
    public void deselectAll() {
        this.clearSelection();
    }

    @Override
    public void selectAll() {
        // Rebuilds the selection from every visible event in display order.
        this.selectedEvents.clear();

        Iterable visible = CollectionsKt.toList(this.visibleEvents);
        Iterator iterator = visible.iterator();

        while(iterator.hasNext()) {
            PushEvent event = (PushEvent) iterator.next();
            this.selectedEvents.add(event);
            int index = CollectionsKt.indexOf(this.selectedEvents, event);
            this.adapter.i(index);
        }

    }

    @Override
    public void clearSearch() {
        this.searchQuery = "";
        // Cancels any pending timer and filters immediately instead of waiting for the delay.
        this.searchDisposable.dispose();
        this.applyFilter();
    }

    @Override
    public void loadEvents() {
        Iterable events = this.database.getPushEvents();
        Collection validEvents = new ArrayList();
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            PushEvent event = (PushEvent) element;

            // Events failing validate never reach allEvents, so search and deletes never see them.
            if (event.validate()) {
                validEvents.add(element);
            }
        }

        // A mutable list is kept because the delete actions remove from allEvents.
        this.allEvents = CollectionsKt.toMutableList(CollectionsKt.sortedWith(validEvents, new NewestFirstComparator<>()));
        this.visibleEvents.clear();
        // applyFilter below rebuilds visibleEvents again, so the current search query also applies
        // to freshly loaded events.
        this.visibleEvents.addAll(this.allEvents);
        this.applyFilter();
    }

    @Override
    public void changeAppearance(ViewModeIcons.ViewType appearance) {
        Intrinsics.checkNotNullParameter(appearance, "appearance");
        this.appearance = appearance;
        // The constructor reads this ordinal back as an index into values().
        this.prefs.setPushEventsAppearance(appearance.ordinal());
        this.adapter.setAppearance(appearance);
        PushEventsView view = (PushEventsView) this.getView();
        if (view != null) {
            view.showAppearance(appearance);
        }

    }

    @Override
    public void start() {
        // The appearance and the adapter are set before loading, so the first load refreshes an
        // adapter that is already attached to the view.
        this.changeAppearance(this.appearance);
        PushEventsView view = (PushEventsView) this.getView();
        if (view != null) {
            view.setAdapter(this.adapter);
        }

        this.loadEvents();
    }

    @Override
    public int size() {
        // The count follows the filtered list, not allEvents.
        return this.visibleEvents.size();
    }

    public static final class NewestFirstComparator<T> implements Comparator {
        @Override
        public final int compare(Object a, Object b) {
            // Negating both times turns the ascending comparison into newest first: times 1000,
            // 3000 and 2000 sort as 3000, 2000, 1000.
            return kotlin.comparisons.ComparisonsKt.compareValues(-((PushEvent) a).getTimeMillis(), -((PushEvent) b).getTimeMillis());
        }
    }
}
