/*
 * Drives the event update settings screen: it picks a server, connects to it to fetch its cameras,
 * and keeps per-server filters (event type indexes, source camera ids) in the repository, while
 * the chosen server id and polling period live in preferences. start restores the saved server and
 * pushes counts, period and updater state to the view. The connection chain hands the client and
 * then a name-sorted camera list back through PresenterConsumer, which fills the cameras field
 * that refreshSources reads. Type and source refresh and update calls return early until a server
 * is set.
 */
package app.eventsettings;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;



import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;

import app.server.ClientFactory;
import app.server.ServerUpdateConsumer;

import app.storage2.Repository;

import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter settings for event sources
 */
public final class EventSettingsPresenterImpl extends BasePresenter<EventSettingsView> implements EventSettingsPresenter {

    /**
     * Cameras of the current server in name order; it stays empty until a connection delivers a
     * list.
     */
    private List<? extends Camera> cameras;

    /**
     * Server chosen by setServer; null makes the filter refresh and update methods return early.
     */
    private Server server;
    private final ClientFactory clientBuilder;
    private final Repository db;
    private final Prefs prefs;

    @Override
    public void start() {
        super.start();

        long serverFilterId = prefs.getEventsUpdatesServerId();
        int serverFilterPeriod = prefs.getEventsUpdatesPeriodSec();

        Server server = null;
        // Any exception from the lookup is treated as no server, so setServer runs with null: no
        // connection starts and -1 is stored as the server id.
        try {
            server = db.getServer(serverFilterId);

        } catch (Exception e) {
            server = null;
        }

        setServer(server);

        // The updater service may not exist yet, and a missing instance counts as not running.
        EventUpdaterService s = EventUpdaterService.getInstance();
        boolean updaterRunning = s == null ? false : s.isUpdating();

        // With no server, or a server without an id, settings are looked up under -1, the same
        // fallback the other methods use.
        ServerSetting ss = db.getServerSetting(server != null && (server.getId() != null) ? server.getId() : -1);


        EventSettingsView view = getView();
        if (view != null) {
            String serverName = server != null ? server.getName() : null;
            view.setServerName(serverName);
        }

        EventSettingsView view3 = getView();
        if (view3 != null) {
            int sourceCount = ss.getEventFilterSourceIds().size();
            view3.showSourceCount(sourceCount);
        }

        EventSettingsView view4 = getView();
        if (view4 != null) {
            int typeCount = ss.getEventFilterTypeIndexes().size();
            view4.showEventTypeCount(typeCount);
        }

        EventSettingsView view5 = getView();
        if (view5 != null) {
            view5.showPeriod(serverFilterPeriod);
        }

        EventSettingsView view6 = getView();
        if (view6 != null) {
            view6.setUpdaterRunning(updaterRunning);
        }
    }

    public EventSettingsPresenterImpl(ClientFactory clientBuilder, Repository db, Prefs prefs) {
        super();
        this.clientBuilder = clientBuilder;
        this.db = db;
        this.prefs = prefs;

        // Starts empty so refreshSources can iterate before any connection completes.
        List tmp = EmptyList.INSTANCE;
        this.cameras = tmp;
    }


    /**
     * Builds and subscribes the connection chain for a server. It creates the client and passes it
     * to PresenterConsumer kind 0, then fetches cameras via ServerMapper and sorts them by name.
     * The list goes to ServerUpdateConsumer and is cached, and finally PresenterConsumer kind 1
     * receives it. Errors go to CallbackConsumer.
     */
    private final void reconnectServer(Server server) {
        // A null server starts nothing and shows no connecting state.
        if (server == null) {
            return;
        }

        EventSettingsView view = getView();
        if (view != null) {
            view.showConnecting();
        }

        Observable observable = this.clientBuilder.createClient(server);

        observable = CommonUtilsKt.observeOnMainMaybe(observable);
        observable = observable.doOnNext(new PresenterConsumer(this, 0));
        Function mapper = ServerMapper.instance;
        // flatMapSingle runs one camera request per emitted client and emits its single result.
        observable = observable.flatMapSingle(mapper);
        mapper = CameraListSorter.instance;

        observable = (Observable) (new ObservableMap(observable, mapper)).doOnNext(new ServerUpdateConsumer(server, 1));
        int capacity = 16;
        // The cache operator needs a positive capacity hint, and 16 passes the check; the cache
        // replays emitted items to later subscribers.
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(capacity, "initialCapacity");

        // subscribeOn moves the subscription, and with it client creation upstream, onto the IO
        // scheduler.
        observable = (Observable) (new io.reactivex.rxjava3.internal.operators.observable.ObservableCache(observable, capacity)).subscribeOn(Schedulers.io());

        // Completion is ignored; the disposable goes to addSubscription, which ties this
        // connection to the presenter's subscription list.
        Disposable disposable = CommonUtilsKt.observeOnMainMaybe(observable)
                .subscribe(new PresenterConsumer(this, 1), (Consumer) (new CallbackConsumer(server, this)), Functions.EMPTY_ACTION);
        this.addSubscription(disposable);
    }

    /**
     * Stores the server and connects to it. It then records the server's id in preferences and
     * refreshes the shown name and filter counts.
     */
    @Override
    public void setServer(Server server) {
        this.server = server;
        this.reconnectServer(server);
        Long eventsUpdatesServerId = server != null ? server.getId() : null;
        // -1 stands for no server in preferences, matching the id used for settings lookups.
        prefs.setEventsUpdatesServerId(eventsUpdatesServerId != null ? eventsUpdatesServerId : -1L);

        EventSettingsView nameView = this.getView();
        if (nameView != null) {
            nameView.setServerName(server == null ? null : server.getName());
        }
        Repository repository = this.db;
        Long serverId = server != null ? server.getId() : null;
        // A server without an id shares the -1 settings entry with the no-server case.
        if (serverId == null) {
            serverId = -1L;
        }

        ServerSetting setting = repository.getServerSetting(serverId);

        EventSettingsView view = getView();
        if (view != null) {
            view.showSourceCount(setting.getEventFilterSourceIds().size());
        }

        EventSettingsView view3 = getView();
        if (view3 != null) {
            view3.showEventTypeCount(setting.getEventFilterTypeIndexes().size());
        }

        this.reconnectServer(server);
    }

    /**
     * Saves the chosen event type indexes for the current server as strings, e.g. [0, 3] is stored
     * as ["0", "3"], then shows the size of the list passed in.
     */
    @Override
    public void updateEventTypes(List<Integer> eventTypeIndexes) {
        Server currentServer = this.server;

        // Without a server there is no settings entry to write, so the call is ignored.
        if (currentServer == null) {
            return;
        }

        Repository repository = this.db;
        Long serverId = currentServer.getId();
        if (serverId == null) {
            serverId = -1L;
        }

        ServerSetting ss = repository.getServerSetting(serverId);
        Iterable indexes = eventTypeIndexes;
        Collection typeStrings = new ArrayList(CollectionsKt.collectionSizeOrDefault(eventTypeIndexes, 10));
        Iterator iterator = indexes.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();

            int index = ((Number) item).intValue();
            String indexString = String.valueOf(index);
            typeStrings.add(indexString);
        }

        List typeList = (List) typeStrings;
        ss.setEventFilterTypeIndexes(typeList);
        this.db.saveServerSetting(ss);
        EventSettingsView view = getView();
        if (view != null) {
            view.showEventTypeCount(eventTypeIndexes.size());
        }

    }

    /**
     * Reports the saved period through showStoredPeriod, while updatePeriod reports a newly chosen
     * value through showPeriod.
     */
    @Override
    public void refreshPeriod() {
        EventSettingsView view = getView();
        if (view != null) {
            view.showStoredPeriod(prefs.getEventsUpdatesPeriodSec());
        }
    }

    @Override
    public void updatePeriod(int sec) {
        // The period is global in preferences, not per server, so it is saved even with no server
        // set.
        prefs.setEventsUpdatesPeriodSec(sec);
        EventSettingsView view = getView();
        if (view != null) {
            view.showPeriod(sec);
        }

    }

    /**
     * Reverses updateEventTypes: it parses the stored type strings back to ints and shows them
     * together with the current server's kind.
     */
    @Override
    public void refreshEventTypes() {
        Server currentServer = this.server;
        if (currentServer == null) {
            return;
        }

        ServerSetting setting = this.db.getServerSetting(currentServer != null && (currentServer.getId() != null) ? currentServer.getId() : -1L);
        Iterable typeIndexes = setting.getEventFilterTypeIndexes();
        Intrinsics.checkNotNullExpressionValue(typeIndexes, "serverSetting.getEventFilterTypeIndexes()");
        Iterable source = typeIndexes;
        Collection parsed = new ArrayList(CollectionsKt.collectionSizeOrDefault(typeIndexes, 10));
        Iterator iterator = source.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            String text = (String) item;
            Intrinsics.checkNotNullExpressionValue(text, "it");
            // parseInt throws NumberFormatException if a stored entry is not a decimal integer.
            Integer value = Integer.parseInt(text);
            parsed.add(value);
        }

        List selected = (List) parsed;
        EventSettingsView view = getView();
        if (view != null) {
            currentServer = this.server;
            Intrinsics.checkNotNull(currentServer);
            ServerKind kind = currentServer.getKind();
            Intrinsics.checkNotNullExpressionValue(kind, "server!!.kind");
            view.showEventTypes(kind, selected);
        }
    }

    /**
     * Marks which cached cameras are saved sources and sends their positions to the view. Example:
     * cameras [A, B, C] with saved ids {C, A} give markers [0, -1, 2], so the selected indexes are
     * [0, 2].
     */
    @Override
    public void refreshSources() {
        // Uses the list from the last delivered connection; before one arrives it is empty and the
        // view receives no cameras.
        Iterable cams = this.cameras;
        Server server = this.server;
        if (server == null) {
            return;
        }

        Repository db = this.db;
        long serverId = -1L;
        if (server != null) {
            Long id = server.getId();
            if (id != null) {
                serverId = id;
            }
         }
        ServerSetting ss =  db.getServerSetting(serverId);
        Set<String> savedSourceIds = ss.getEventFilterSourceIds();

        // position of each camera, or -1 when it is not a saved source
        Collection<Integer> sourceIndexes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cams, 10));
        int i =0;
        for (Object o : cams) {
            // Guards against the counter wrapping past Integer.MAX_VALUE; throwIndexOverflow
            // throws, so the following throw is never reached.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            int index = -1;
            if (savedSourceIds.contains(((Camera) o).id)) {
                index = i;
            }
            sourceIndexes.add(index);
            i++;
        }

        List selectedIndexes = new ArrayList();
        for (Object e : sourceIndexes) {
            if (((Number)e).intValue() > -1) selectedIndexes.add(e);
        }

        EventSettingsView view = getView();
        if (view != null) {
            view.showSourceCameras(this.cameras, (List)selectedIndexes);
        }
    }


    /**
     * Replaces the saved source camera ids for the current server. The count shown is the size of
     * the list passed in, duplicates included.
     */
    @Override
    public void updateSourceIds(List<String> cameraIds) {
        Server server = this.server;
        if (server == null) {
            return;
        }

        Repository repository = this.db;
        Long id = server != null ? server.getId() : null;
        Long serverId;
        if (id == null) {
            serverId = -1L;
        } else {
            serverId = id;
        }


        ServerSetting setting = repository.getServerSetting(serverId);
        List ids = cameraIds;
        setting.setEventFilterSourceIds(ids);
        this.db.saveServerSetting(setting);
        EventSettingsView view = this.getView();
        if (view != null) {
            view.showSourceCount(cameraIds.size());
        }
    }

    /**
     * Builds the selectable server list. Cloud servers are dropped, and demo-origin servers are
     * kept only when the demo preference is on. The rest are sorted with ServerNameComparator.
     */
    @Override
    public void loadServers() {
        Iterable allServers = this.db.getServers();
        Collection localServers = new ArrayList();
        Iterator iterator = allServers.iterator();

        Object bItem;
        while (iterator.hasNext()) {
            bItem = iterator.next();
            Server candidate = (Server) bItem;
            if (!candidate.isCloud()) {
                localServers.add(bItem);
            }
        }

        List localList = (List) localServers;
        Collection visibleServers = new ArrayList();
        Iterator localIterator = localList.iterator();

        while (localIterator.hasNext()) {
            bItem = localIterator.next();
            Server candidate = (Server) bItem;

            // demo servers are listed only when enabled in the preferences
            if (!(candidate.getOrigin() == Server.Origin.DEMO && !this.prefs.isDemoServersVisible())) {
                visibleServers.add(bItem);
            }
        }

        List visibleList = (List) visibleServers;
        List sorted = CollectionsKt.sortedWith(visibleList, ServerNameComparator.instance);
        EventSettingsView view = this.getView();
        if (view != null) {
            view.showServers(sorted);
        }

    }

    /**
     * Receives the sorted camera list from PresenterConsumer kind 1. The view is told cameras are
     * loaded before the field is replaced, so code run synchronously from onCamerasLoaded still
     * sees the previous list.
     */
    public static void refreshCameras$lambda_12(EventSettingsPresenterImpl this$0, List loaded) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventSettingsView view = this$0.getView();
        if (view != null) {
            view.onCamerasLoaded();
        }

        // Throws if the list is null, before it can replace the cached cameras.
        Intrinsics.checkNotNullExpressionValue(loaded, "it");
        this$0.cameras = loaded;
    }
}
