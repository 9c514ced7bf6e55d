/*
 * Loads the current server's macro actions sorted with marked ones first, filters them by a
 * debounced name search, runs actions on the server and persists which ones are marked. start()
 * must run first: it reads the server's stored setting and marked set, which isMarked,
 * toggleMarked and the load comparator all depend on, then subscribes to the sorted action list.
 * Load results and search timer ticks arrive through PresenterCallback, and execution results
 * arrive through ExecuteResultConsumer, each passed through the observe helpers in CommonUtilsKt.
 * actions holds the full list, while the adapter only receives the output of applyFilter.
 */
package actions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import kotlin.text.StringsKt;
import app.presenter.BasePresenter;
import app.server.ServerClient;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;
import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.utils.Prefs;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import kotlin.collections.CollectionsKt;

public final class MacroListPresenterImpl extends BasePresenter<MacroListView> implements MacroListPresenter {
    /**
     * Full, unfiltered list from the last load, in sorted order. applyFilter reads it but never
     * changes it. It stays empty until the load succeeds.
     */
    private List<MacroAction> actions;
    private final MacroActionAdapter adapter;
    private final ServerClient client;
    private final Repository db;
    /**
     * Ids of marked actions, taken from the server setting in start(). Reading it before start has
     * found a setting throws an uninitialized-property exception.
     */
    private Set<String> markedActions;
    /**
     * Current search text. A blank value keeps every action.
     */
    private String searchQuery;
    /**
     * Pending search timer. It starts as an empty disposable, so the first dispose() in
     * searchByName has something to act on.
     */
    private Disposable searchDisposable = EmptyDisposable.INSTANCE;
    private ServerSetting serverSetting;

    public MacroListPresenterImpl(ServerClient serverClient, Repository repository, Prefs prefs) {
        Intrinsics.checkNotNullParameter(serverClient, "client");
        Intrinsics.checkNotNullParameter(repository, "db");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.client = serverClient;
        this.db = repository;
        this.adapter = new MacroActionAdapter(this);
        this.actions = new ArrayList<>();
        this.searchQuery = "";
    }

    /**
     * Success handler for the load. It stores the full list, attaches the adapter to the view,
     * then runs applyFilter, so a query typed before loading finished still applies and the item
     * count is reported. The first setItems is replaced by applyFilter's result.
     */
    public static void onActionsLoaded(MacroListPresenterImpl presenter, List<MacroAction> list) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Timber.d(Intrinsics.stringPlus("loaded macro actions, count=", Integer.valueOf(list.size())));
        Intrinsics.checkNotNullExpressionValue(list, "it");
        presenter.actions = list;
        presenter.adapter.setItems(list);
        MacroListView macroListView = (MacroListView) presenter.getView();
        if (macroListView != null) {
            macroListView.setAdapter(presenter.adapter);
        }
        presenter.applyFilter();
    }

    @Override
    public void searchByName(String str) {
        Intrinsics.checkNotNullParameter(str, "query");
        this.searchQuery = str;
        Timber.d(Intrinsics.stringPlus("searchByName query: ", str));
        // A blank query fires after 1 ms and any other after 500 ms. Disposing the previous timer
        // first means that typing "ca" and then "cam" 200 ms later leaves one live timer, which
        // fires 500 ms after "cam". The filter reads searchQuery at fire time.
        long j = 1;
        if (!StringsKt.isBlank(str)) {
            j = 500;
        }
        this.searchDisposable.dispose();
        Observable<Long> timer = Observable.timer(j, TimeUnit.MILLISECONDS);
        Intrinsics.checkNotNullExpressionValue(timer, "timer(delayMs, TimeUnit.MILLISECONDS)");
        PresenterCallback presenterCallback = new PresenterCallback(this, 1);
        FilterErrorHandler filterErrorHandler = FilterErrorHandler.INSTANCE;
        Disposable disposable = CommonUtilsKt.observeOnMainMaybe(timer).subscribe(presenterCallback, filterErrorHandler, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        Intrinsics.checkNotNullExpressionValue(disposable, "timer(delayMs, TimeUnit.\u2026filter marco actions\") })");
        addSubscription(disposable);
        // Kept so the next search can cancel this timer.
        this.searchDisposable = disposable;
    }

    @Override
    public void executeAction(String itemId) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        Single<Boolean> execution = this.client.getMacros().executeAction(itemId);
        Intrinsics.checkNotNullExpressionValue(execution, "client.actions().executeAction(itemId)");
        Single observedExecution = CommonUtilsKt.observeOnMainSingle(execution);
        ExecuteResultConsumer onExecuted = new ExecuteResultConsumer(itemId, this, 0);
        ExecuteResultConsumer onError = new ExecuteResultConsumer(itemId, this, 1);
        // Kind 0 handles success and kind 1 handles errors.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onExecuted, onError);
        observedExecution.subscribe(observer);
        Intrinsics.checkNotNullExpressionValue(observer, "client.actions().execute\u2026led()\n\n                })");
        // Registered with the presenter's other subscriptions through addSubscription.
        addSubscription(observer);
    }

    /**
     * The tick value is ignored; the tick only triggers a new filter pass.
     */
    public static void onSearchTick(MacroListPresenterImpl presenter, Long l) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.applyFilter();
    }

    /**
     * Keeps actions whose name contains searchQuery, ignoring case, or all actions when the query
     * is blank. The sorted order of actions is preserved.
     */
    private final void applyFilter() {
        Collection<MacroAction> matching = new ArrayList<>();
        for (MacroAction action : this.actions) {
            boolean matches = true;
            if (!StringsKt.isBlank(this.searchQuery)) {
                String name = action.getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                if (!StringsKt.contains(name, this.searchQuery, true)) {
                    matches = false;
                }
            }
            if (matches) {
                matching.add(action);
            }
        }
        List filteredList = CollectionsKt.toList(matching);
        MacroListView macroListView = (MacroListView) getView();
        if (macroListView != null) {
            // -1 signals that nothing was filtered out. For example, 12 actions with 4 matches
            // reports 4, and a blank query gives 12 == 12, which reports -1. A query that matches
            // every action also reports -1.
            macroListView.showItemCount(filteredList.size() == this.actions.size() ? -1 : filteredList.size());
        }
        this.adapter.setItems(filteredList);
    }

    @Override
    public void start() {
        Repository repository = this.db;
        Number id = this.client.getServer().getId();
        Intrinsics.checkNotNullExpressionValue(id, "client.server.id");
        // Reads the stored setting for the connected server's id.
        ServerSetting serverSetting2 = repository.getServerSetting(id.longValue());
        this.serverSetting = serverSetting2;
        if (serverSetting2 != null) {
            Set<String> markedActions2 = serverSetting2.getMarkedActions();
            Intrinsics.checkNotNullExpressionValue(markedActions2, "serverSetting.markedActions");
            this.markedActions = markedActions2;
            Server server = this.client.getServer();
            MacroListView macroListView = (MacroListView) getView();
            if (macroListView != null) {
                // True only for one server kind at or above the given version string. The flag is
                // passed to the view, and loading continues either way.
                macroListView.setSupported(server.getKind() == ServerKind.Intellect && server.isVersionGreaterOrEqualTo("4.12.0.2917"));
            }
            // Sorting happens here, once per load, using ItemComparator kind 0. Toggling a mark
            // later re-filters but does not reorder until the next load.
            Single<List<MacroAction>> sortedActions = this.client.getMacros().getMacroActions(true).sorted(new ItemComparator(this)).toList();
            Intrinsics.checkNotNullExpressionValue(sortedActions, "client.actions().getActi\u2026                .toList()");
            PresenterCallback presenterCallback = new PresenterCallback(this, 0);
            Disposable subscription = CommonUtilsKt.observeOnMainSingle(sortedActions).subscribe(presenterCallback, LoadErrorHandler.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(subscription, "client.actions().getActi\u2026ions\")\n                })");
            addSubscription(subscription);
            return;
        }
        // When the repository has no setting for the server, start throws instead of loading.
        Intrinsics.throwUninitializedPropertyAccessException("serverSetting");
        throw null;
    }

    @Override
    public void detachView() {
        MacroListView macroListView = (MacroListView) getView();
        if (macroListView != null) {
            // Detaches the adapter while the view can still be reached through getView, before the
            // base class detaches it.
            macroListView.setAdapter(null);
        }
        super.detachView();
    }

    @Override
    public boolean isMarked(String str) {
        Intrinsics.checkNotNullParameter(str, "itemId");
        Set<String> set = this.markedActions;
        if (set != null) {
            return set.contains(str);
        }
        Intrinsics.throwUninitializedPropertyAccessException("markedActions");
        throw null;
    }

    @Override
    public void toggleMarked(String str) {
        Intrinsics.checkNotNullParameter(str, "itemId");
        Timber.Tree appLogger = Timber.asTree();
        StringBuilder sb = new StringBuilder();
        sb.append("onItemMarkChanged: " + str + ". Status was ");
        sb.append(isMarked(str));
        appLogger.d(sb.toString());
        // Flips membership in markedActions: a marked id is removed and an unmarked id is added.
        if (isMarked(str)) {
            Set<String> set = this.markedActions;
            if (set != null) {
                set.remove(str);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("markedActions");
                throw null;
            }
        } else {
            Set<String> set2 = this.markedActions;
            if (set2 != null) {
                set2.add(str);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("markedActions");
                throw null;
            }
        }
        // Rebinds the toggled row so its star matches the new state.
        this.adapter.refreshMarkedItem(str);
        appLogger.d(Intrinsics.stringPlus("\t\tStatus become ", Boolean.valueOf(isMarked(str))));
        ServerSetting serverSetting2 = this.serverSetting;
        if (serverSetting2 != null) {
            Set<String> set3 = this.markedActions;
            if (set3 != null) {
                // Writes the updated set into the setting and saves it through the repository.
                // applyFilter then hands the adapter a fresh list, which refreshes every row.
                serverSetting2.setMarkedActions(set3);
                Repository repository = this.db;
                ServerSetting serverSetting3 = this.serverSetting;
                if (serverSetting3 != null) {
                    repository.saveServerSetting(serverSetting3);
                    applyFilter();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("serverSetting");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("markedActions");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("serverSetting");
        throw null;
    }
}
