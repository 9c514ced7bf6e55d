/*
 * Presenter for the widget setup screen. It keeps the current rows as ListItems, which
 * WidgetItemAdapter reads through the ItemAccessor methods, and two stage callbacks:
 * onItemSelected, which reacts to a tapped index, and pendingAction, which addWidget runs. start()
 * lists stored servers; start$connectToServer subscribes ConnectConsumer, whose success path calls
 * onConnected. onConnected then loads macros or cameras according to widgetType and hands them to
 * onMacrosLoaded or onCamerasLoaded, each of which replaces the rows and both callbacks.
 * selectType and setColor supply the id, type and color that the save writes into WidgetData.
 */
package widget;

import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.BasePresenter;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.format.AnalyticsTracker;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import app.mvp.MvpView;
import app.server.ClientFactory;
import app.server.ServerClient;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.MacroAction;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.WidgetData;
import com.pelrafen.an3.model.axxonnext.CameraSortFunctions;
import com.pelrafen.an3.screens.widget.WidgetAction;
import com.pelrafen.an3.utils.Prefs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Drives widget setup: pick a server, connect, then list macros or cameras according to
 * widgetType. Each list offers its first entry as pendingAction, and a tap replaces it. Nothing is
 * saved until addWidget() runs.
 */
public final class WidgetSettingsPresenter extends BasePresenter<WidgetConfigView> implements WidgetConfigPresenter {
    private final Repository db;
    private final ClientFactory clientBuilder;
    /**
     * Current macro list load. It is disposed before each new macro load and by
     * clearSubscriptions, so a stale result cannot overwrite newer rows.
     */
    private io.reactivex.rxjava3.disposables.Disposable macroSubscription;
    /**
     * Rows currently shown. setItems refills this same list object at each stage, and the adapter
     * reads it through getItem and size.
     */
    private final List<ListItem> items = new ArrayList();
    /**
     * Stays -1 unless setColor is called; only addMacroWidget copies it into WidgetData.
     */
    private int color = -1;
    /**
     * Id of the widget being configured. selectType sets it, and it is passed to both WidgetData
     * and saveWidget.
     */
    private int widgetId;
    /**
     * Current connection attempt. It is disposed before a new one starts, so an earlier, slower
     * connection cannot reach onConnected after a later server choice.
     */
    private io.reactivex.rxjava3.disposables.Disposable serverSubscription;
    /**
     * Read by onConnected to choose between loading macros and cameras, and stored by name in
     * WidgetData; MACRO until selectType changes it.
     */
    private WidgetAction widgetType = WidgetAction.MACRO;
    /**
     * Created in attachView and cleared in detachView, so each use checks for null.
     */
    private WidgetItemAdapter adapter;
    /**
     * Turns a tapped row index into the current stage's reaction. It is replaced in start,
     * onMacrosLoaded and onCamerasLoaded, and fillItemPoint runs it.
     */
    private Function1<? super Integer, Unit> onItemSelected;
    /**
     * Set only when a loaded list has a first entry, so an empty list leaves the previous value in
     * place; null until then, in which case addWidget does nothing.
     */
    private Function0<Unit> pendingAction;
    private final Prefs prefs;
    private final SnapshotCache snapshotCache;

    public WidgetSettingsPresenter(Repository db, Prefs prefs, ClientFactory clientBuilder, SnapshotCache snapshotCache, AnalyticsTracker analytics) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(clientBuilder, "clientBuilder");
        Intrinsics.checkNotNullParameter(snapshotCache, "snapshotCache");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.db = db;
        this.prefs = prefs;
        this.clientBuilder = clientBuilder;
        this.snapshotCache = snapshotCache;
        // Both subscriptions start as EmptyDisposable, so the first dispose calls in
        // start$connectToServer, onConnected and clearSubscriptions need no null check.
        this.macroSubscription = EmptyDisposable.INSTANCE;
        this.serverSubscription = EmptyDisposable.INSTANCE;
    }

    @Override
    public void attachView(WidgetConfigView view) {
        WidgetConfigView mvpView = (WidgetConfigView) view;
        Intrinsics.checkNotNullParameter(mvpView, "mvpView");
        super.attachView(mvpView);
        // A new adapter for each attached view, reading rows from this presenter. start() hands it
        // to the view, so attachView must run first for the list to appear.
        this.adapter = new WidgetItemAdapter(this);
    }

    @Override
    public void start() {
        super.start();
        WidgetConfigView view = (WidgetConfigView) getView();
        if (view != null) {
            view.setAdapter(this.adapter);
        }
        // Servers are sorted by name once. The same sorted list backs the rows, the first-entry
        // pending action and ServerSelectListener, so row positions match indexes in
        // sortedServers.
        Iterable<Server> servers = this.db.getServers();
        List sortedServers = CollectionsKt.sortedWith(servers, new ServerNameComparator());
        // collectionSizeOrDefault uses the list's size as the initial capacity, or 10 when the
        // Iterable has no size.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedServers, 10));
        Iterator it = sortedServers.iterator();
        while (it.hasNext()) {
            String name = ((Server) it.next()).getName();
            Intrinsics.checkNotNullExpressionValue(name, "it.name");
            // Flag 2 keeps the server name as the title and sets the subtitle to an empty string.
            arrayList.add(new ListItem(name, null, 2));
        }
        setItems((List) arrayList);
        // With no stored servers, firstOrNull returns null and pendingAction keeps its previous
        // value.
        Server server = (Server) CollectionsKt.firstOrNull(sortedServers);
        if (server != null) {
            this.pendingAction = new ServerConnectAction(this, server);
        }
        this.onItemSelected = new ServerSelectListener(sortedServers, this);
        WidgetConfigView view2 = (WidgetConfigView) getView();
        if (view2 != null) {
            view2.showServerList();
        }
    }

    /**
     * Static helper that takes the presenter explicitly. It shows the connecting state, disposes
     * any earlier attempt, builds a client asynchronously and delivers the result through
     * observeOnMainSingle: to ConnectConsumer type 0 on success, or type 1 on error.
     */
    public static final void start$connectToServer(WidgetSettingsPresenter this$0, final Server server) {
        WidgetConfigView view = (WidgetConfigView) this$0.getView();
        if (view != null) {
            view.showConnecting();
        }
        this$0.serverSubscription.dispose();
        io.reactivex.rxjava3.core.Single<ServerClient> clientSingle = this$0.clientBuilder.withOption(Boolean.TRUE).createClientAsync(server);
        Intrinsics.checkNotNullExpressionValue(clientSingle, "clientBuilder\n          \u2026           .build(server)");
        WidgetSettingsPresenter widgetSettingsPresenter = this$0;
        io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(clientSingle).subscribe(
                new ConnectConsumer(server, this$0, 0),
                new ConnectConsumer(server, this$0, 1));
        Intrinsics.checkNotNullExpressionValue(subscription, "clientBuilder\n          \u2026ting()\n                })");
        // The subscription is both registered through addSubscription and kept in
        // serverSubscription, so the next connection or clearSubscriptions can dispose this one
        // alone.
        widgetSettingsPresenter.addSubscription(subscription);
        this$0.serverSubscription = subscription;
    }

	/**
	 * Success path of a connection: it hides progress, then branches on widgetType. MACRO loads
	 * the server's macro actions as one list. CAMERA connects the client, maps it through
	 * ClientCamerasMapper, sorts by camera name and collects a list. Any other type does nothing
	 * more.
	 */
	public static void onConnected(final Server server, final WidgetSettingsPresenter presenter, final ServerClient serverClient) {
		Intrinsics.checkNotNullParameter(server, "$server");
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		timber.log.Timber.i(Intrinsics.stringPlus("connection successful to ", server.getName()));
		WidgetConfigView widgetConfigView = (WidgetConfigView) presenter.getView();
		if (widgetConfigView != null) {
			widgetConfigView.hideProgress();
		}
		final WidgetAction type = presenter.widgetType;
		switch (type) {
		case MACRO:
			final ServerClient macroClient = serverClient;
			Intrinsics.checkNotNullExpressionValue(macroClient, "it");
			// Disposing the earlier macro load first keeps its result from replacing the list
			// after a reconnect.
			presenter.macroSubscription.dispose();
			// toList collects every action, so the consumers receive the whole list at once or a
			// single error.
			io.reactivex.rxjava3.core.Single<List<MacroAction>> macroActions = macroClient.getMacros().getMacroActions(false).toList();
			Intrinsics.checkNotNullExpressionValue(macroActions, "client.actions().getActi\u2026                .toList()");
			io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(macroActions).subscribe(
					new ListLoadedConsumer(presenter, macroClient, 0),
					new LoadErrorConsumer(presenter, 0));
			Intrinsics.checkNotNullExpressionValue(subscription, "client.actions().getActi\u2026ting()\n                })");
			presenter.addSubscription(subscription);
			presenter.macroSubscription = subscription;
			return;
		case CAMERA:
			final ServerClient cameraClient = serverClient;
			Intrinsics.checkNotNullExpressionValue(cameraClient, "it");
			final io.reactivex.rxjava3.core.Single<List<Camera>> cameras = cameraClient.connect()
					.flatMapObservable((io.reactivex.rxjava3.functions.Function<ServerClient, io.reactivex.rxjava3.core.Observable<Camera>>) ClientCamerasMapper.instance)
					.sorted(CameraSortFunctions::compareByName)
			.toList();
			Intrinsics.checkNotNullExpressionValue(cameras, "client.connect()\n       \u2026                .toList()");
			final io.reactivex.rxjava3.disposables.Disposable subscription2 = CommonUtilsKt.observeOnMainSingle(cameras)
					.subscribe(new ListLoadedConsumer(presenter, cameraClient, 1),
					new LoadErrorConsumer(presenter, 1));
			Intrinsics.checkNotNullExpressionValue(subscription2, "client.connect()\n       \u2026ting()\n                })");
			// This load is tracked only through addSubscription; clearSubscriptions, which
			// disposes the two fields, does not reach it.
			presenter.addSubscription(subscription2);
			return;
		default:
			return;
		}
	}

	/**
	 * Shows the macro list and turns each action's name into a row, in list order, so row i stands
	 * for action i. The first action becomes the pending choice, and MacroSelectListener receives
	 * the same list, presenter and client to handle tapped rows.
	 */
	public static void onMacrosLoaded(final WidgetSettingsPresenter presenter, final ServerClient serverClient, List list) {
		final List macroActions = (List) list;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		Intrinsics.checkNotNullParameter(serverClient, "$client");
		timber.log.Timber.i("macro commands loaded");
		final WidgetConfigView widgetConfigView = (WidgetConfigView) presenter.getView();
		if (widgetConfigView != null) {
			widgetConfigView.hideProgress();
		}
		final WidgetConfigView widgetConfigView2 = (WidgetConfigView) presenter.getView();
		if (widgetConfigView2 != null) {
			widgetConfigView2.showMacroList();
		}
		Intrinsics.checkNotNullExpressionValue(macroActions, "macroActions");
		int i = CollectionsKt.collectionSizeOrDefault(macroActions, 10);
		final ArrayList<ListItem> listItems = new ArrayList<ListItem>(i);
		Iterator<MacroAction> iterator = macroActions.iterator();
		while (iterator.hasNext()) {
			final String name = iterator.next().getName();
			Intrinsics.checkNotNullExpressionValue(name, "macroAction.name");
			listItems.add(new ListItem(name, null, 2));
		}
		presenter.setItems(listItems);
		// firstOrNull returns null on an empty list, which leaves the previous pendingAction in
		// place.
		final MacroAction action = (MacroAction) CollectionsKt.firstOrNull(macroActions);
		if (action != null) {
			presenter.pendingAction = () -> {
					// getServer() is read when the action runs, not when it is created.
					addMacroWidget(presenter, serverClient.getServer(), action);
					return Unit.INSTANCE;
			};
		}
		final WidgetSettingsPresenter widgetSettingsPresenter = presenter;
		widgetSettingsPresenter.onItemSelected = new MacroSelectListener(macroActions, presenter, serverClient);
		return;
	}

	/**
	 * Camera counterpart of onMacrosLoaded: the rows are camera names in sorted order, the first
	 * camera becomes pendingAction, and the inline onItemSelected replaces pendingAction with a
	 * save for the tapped camera.
	 */
	public static void onCamerasLoaded(final WidgetSettingsPresenter presenter, final ServerClient serverClient, List list) {
		final List cameras = (List) list;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		Intrinsics.checkNotNullParameter(serverClient, "$client");
		WidgetConfigView widgetConfigView = (WidgetConfigView) presenter.getView();
		if (widgetConfigView != null) {
			widgetConfigView.hideProgress();
		}
		WidgetConfigView widgetConfigView2 = (WidgetConfigView) presenter.getView();
		if (widgetConfigView2 != null) {
			widgetConfigView2.showCameraList();
		}
		Intrinsics.checkNotNullExpressionValue(cameras, "cameras");
		int i = CollectionsKt.collectionSizeOrDefault(cameras, 10);
		final ArrayList<ListItem> listItems = new ArrayList<ListItem>(i);
		Iterator it = cameras.iterator();
		while (it.hasNext()) {
			String str = ((Camera) it.next()).name;
			Intrinsics.checkNotNullExpressionValue(str, "camera.name");
			listItems.add(new ListItem(str, null, 2));
		}
		presenter.setItems(listItems);
		final Camera camera = (Camera) CollectionsKt.firstOrNull(cameras);
		if (camera != null) {
			presenter.pendingAction = () -> {
					addCameraWidget(presenter, serverClient.getServer(), camera);
					return Unit.INSTANCE;
			};
		}
		// A tap only picks a camera; nothing is saved until addWidget runs pendingAction. For
		// example, tapping row 2 makes addWidget save cameras.get(2). An index outside the list
		// throws from get.
		presenter.onItemSelected = (it2) -> {
				int index = it2;
				final Camera camera2 = (Camera) cameras.get(index);
				setPendingAction(presenter, () -> {
						Server server = serverClient.getServer();
						Intrinsics.checkNotNullExpressionValue(camera2, "camera");
						WidgetSettingsPresenter.addCameraWidget(presenter, server, camera2);
						return Unit.INSTANCE;
				});
				return Unit.INSTANCE;
		};
	}

	public static final void setPendingAction(WidgetSettingsPresenter this$0, Function0<Unit> callback) {
		this$0.pendingAction = callback;
	}

	/**
	 * Builds WidgetData from widgetId, the widgetType name, the server and the macro action, then
	 * copies color in and stores the data. It then asks an attached view to finish the save with
	 * the same id and services; the database write happens even when no view is attached.
	 */
	public static final void addMacroWidget(WidgetSettingsPresenter presenter, Server server, MacroAction macroAction) {
		WidgetData data = new WidgetData(presenter.widgetId, presenter.widgetType.name(), server, macroAction);
		data.setColor(presenter.color);
		presenter.db.saveWidgetData(data);
		WidgetConfigView view = (WidgetConfigView) presenter.getView();
		if (view != null) {
			view.saveWidget(presenter.widgetType, presenter.db, presenter.snapshotCache, presenter.prefs, presenter.widgetId);
		}
	}

	/**
	 * Same save path as addMacroWidget but for a camera, and color is not copied into the data.
	 */
	public static final void addCameraWidget(WidgetSettingsPresenter presenter, Server server, Camera camera) {
		WidgetData data = new WidgetData(presenter.widgetId, presenter.widgetType.name(), server, camera);
		presenter.db.saveWidgetData(data);
		WidgetConfigView view = (WidgetConfigView) presenter.getView();
		if (view != null) {
			view.saveWidget(presenter.widgetType, presenter.db, presenter.snapshotCache, presenter.prefs, presenter.widgetId);
		}
	}

	/**
	 * Refills the same list the adapter reads, resets the highlight to row 0 and redraws. Both
	 * adapter steps are skipped while no view is attached.
	 */
	private final void setItems(List<ListItem> newItems) {
		this.items.clear();
		this.items.addAll(newItems);
		WidgetItemAdapter itemAdapter = this.adapter;
		if (itemAdapter != null) {
			itemAdapter.setSelectedPosition(0);
		}
		RecyclerView.Adapter recyclerAdapter = this.adapter;
		if (recyclerAdapter != null) {
			recyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public ListItem getItem(int position) {
		// A position outside 0..size-1 throws IndexOutOfBoundsException, as List.get does.
		return this.items.get(position);
	}

	@Override
	public int size() {
		return this.items.size();
	}

	@Override
	public boolean contains(ListItem item) {
		return this.items.contains(item);
	}

	@Override
	public void removeAt(int position) {
		// Removes the row from the backing list only; no adapter notification is sent.
		this.items.remove(position);
	}

	@Override
	public void fillItemPoint(int index, Point clickPoint) {
		Function1<? super Integer, Unit> function1 = this.onItemSelected;
		if (function1 != null) {
			function1.invoke(Integer.valueOf(index));
		}
	}

	@Override
	public void clearSubscriptions() {
		this.serverSubscription.dispose();
		this.macroSubscription.dispose();
	}

	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void detachView() {
		super.detachView();
		// Dropping the adapter makes setItems skip redraws until attachView builds a new one.
		this.adapter = null;
	}

	@Override
	public void selectType(WidgetAction type, int widgetId) {
		Intrinsics.checkNotNullParameter(type, "type");
		this.widgetId = widgetId;
		this.widgetType = type;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void addWidget() {
		Function0<Unit> callback = this.pendingAction;
		if (callback != null) {
			callback.invoke();
		}
	}
}
