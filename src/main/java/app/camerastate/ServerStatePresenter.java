/*
 * Runs the host screen for the connected server. start() shows the server at once and again with
 * its version, polls web-server statistics every ten seconds, and each reply restarts a one-second
 * server clock; it also loads the host list. It tracks camera states as online and total counts,
 * or counts configured cameras when no state stream exists. Cloud servers also load their domain
 * licenses. Camera states accumulate in one map that confirm() turns into a sorted, named list.
 * Push actions report to the view only on failure, except setSubscribed, which also stores and
 * shows the new state on success.
 */
package app.camerastate;

import app.camera.connection.GotoCommandConsumer;

import app.server.CameraStatesApi;
import app.server.ServerClient;
import app.server.ClientHolder;
import app.server.HostApi;
import unnamed.CloudRequestFunction;
import app.format.BrandFlags;
import app.storage2.Repository;
import app.presenter.BasePresenter;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber;
import app.push.PushService;
import app.rx.RxUtils;

import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.model.CameraStateItem;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;
import com.pelrafen.an3.utils.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class ServerStatePresenter extends BasePresenter<HostView> implements HostPresenter {
  private final ClientHolder clientHolder;
  /**
   * Taken from clientHolder once in the constructor, so a later client change in the holder does
   * not reach this presenter.
   */
  private final ServerClient client;
  private final CloudService cloudClient;
  /**
   * Polling period for web-server statistics; the first request goes out at once, then one every
   * 10 seconds.
   */
  private final long refreshPeriodSec = 10L;

  private final Prefs prefs;
  private final PushService pushes;
  private final Repository db;

  /**
   * Latest known state per camera id; updates are merged in, so a camera missing from a later map
   * keeps its last state, and confirm() lists every id this presenter has received.
   */
  private final HashMap<String, CameraState.State> cameraStates = new HashMap<>();

  // ticks the server clock between statistics updates
  private io.reactivex.rxjava3.disposables.Disposable statisticsSubscription = EmptyDisposable.INSTANCE;
  /**
   * Holds the statistics polling loop so a repeated start() can dispose the previous one before
   * creating another; it starts as an empty disposable, so the first dispose does nothing.
   */
  private io.reactivex.rxjava3.disposables.Disposable refreshSubscription = EmptyDisposable.INSTANCE;

  public ServerStatePresenter(
          final ClientHolder clientHolder,
          final CloudService cloudClient,
          final Prefs prefs,
          final PushService pushes,
          final Repository db
  ) {
    super();
    this.clientHolder = clientHolder;
    this.cloudClient = cloudClient;
    this.prefs = prefs;
    this.pushes = pushes;
    this.db = db;
    // Throws NullPointerException here if the holder has no client, so the presenter can only be
    // built while a client is set.
    this.client = Objects.requireNonNull(clientHolder.getClient());
  }

  @Override public void start() {
    super.start();
    final HostView view = getView();
    if (view != null) {
      // Shows the server right away with a null version; the version request below calls
      // showServerInfo again once the version has loaded, and a failure only logs.
      view.showServerInfo(client.getServer(), null);
    }

    io.reactivex.rxjava3.core.Single<ServerVersion> ss = client.configuration().version();
    RxUtils.observeSingleOnMain(ss)
            .subscribe(
                    version -> {
                      final HostView view1 = getView();
                      if (view1 != null) {
                        view1.showServerInfo(client.getServer(), version);
                      }
                    },
                    error -> Timber.w("server version not loaded")
            );

    com.annimon.stream.Optional<HostApi> optionalApi = client.getHostStats();
    if (optionalApi.isPresent()) {
      HostApi api = optionalApi.get();
      refreshSubscription.dispose();
      long period = refreshPeriodSec;
      TimeUnit unit = TimeUnit.SECONDS;
      io.reactivex.rxjava3.core.Scheduler scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation();
      Objects.requireNonNull(unit, "unit is null");
      Objects.requireNonNull(scheduler, "scheduler is null");
      // interval(0, refreshPeriodSec, SECONDS) on the computation scheduler
      io.reactivex.rxjava3.core.Flowable<Long> ticks = new io.reactivex.rxjava3.internal.operators.flowable.FlowableInterval(Math.max(0L, 0L), Math.max(0L, period), unit, scheduler);
      io.reactivex.rxjava3.core.Flowable<Long> mainTicks = ticks.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
              .doOnNext(tick -> Timber.d("refresh statistics: %d", tick));
      io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
      // Each tick starts a webserver() request with unbounded concurrency, so a slow reply never
      // holds back the next tick and replies pass on as they complete; delayErrors is false, so
      // one failed request ends the whole polling stream, and doFinally then disposes the server
      // clock as well.
      io.reactivex.rxjava3.core.Flowable<WebserverStatistic> statistics =
              new io.reactivex.rxjava3.internal.operators.flowable.FlowableFlatMapSingle<>(mainTicks, tick -> RxUtils.observeSingleOnMain(api.webserver()), false, Integer.MAX_VALUE)
                      .doOnNext(this::onStatistic)
                      .doFinally(() -> statisticsSubscription.dispose());
      // Requests without limit; every statistic has already gone through onStatistic in doOnNext
      // before the DispatchConsumer receives it, and an error only logs, leaving polling stopped.
      LambdaSubscriber<WebserverStatistic> subscriber = new LambdaSubscriber<>(
              statistic -> { new DispatchConsumer(this, 9).accept(statistic);
              },
              error -> Timber.w("statistics not loaded"),
              Functions.EMPTY_ACTION,
              io.reactivex.rxjava3.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE
      );
      statistics.subscribe(subscriber);
      // Registered through addSubscription like every other stream started here.
      addSubscription(subscriber);
      refreshSubscription = subscriber;
      // Host hardware is loaded only when the host stats API exists.
      loadHosts(api);
    }
    else {
      Timber.w("server not support camera state statistics");
    }

    // With a state stream, every emitted map is merged by onCameraStates, which then updates the
    // counts.
    com.annimon.stream.Optional<CameraStatesApi> option = client.getCameraStates();
    if (option.isPresent()) {
      CameraStatesApi api = option.get();
      io.reactivex.rxjava3.disposables.Disposable subscription =
              RxUtils.observeOnMain(api.getCameraStates())
                      .subscribe(
                              this::onCameraStates,
                              error -> Timber.w("camera states not loaded"),
                              Functions.EMPTY_ACTION
                      );
      addSubscription(subscription);
    }
    else {
      // Without a state stream the online share is unknown, so the configured camera count is
      // shown as both online and total; for example, 12 cameras give setCounts(12, 12).
      io.reactivex.rxjava3.core.Observable<?> cameras = client.configuration().cameras();
      io.reactivex.rxjava3.core.Single<Long> countSingle = new io.reactivex.rxjava3.internal.operators.observable.ObservableCountSingle<>(cameras);
      io.reactivex.rxjava3.disposables.Disposable subscription =
              RxUtils.observeSingleOnMain(countSingle)
                      .subscribe(
                              count -> {
                                HostView view1 = getView();
                                if (view1 != null) {
                                  view1.setCounts((int)(long) count, (int)(long) count);
                                }
                              },
                              error -> Timber.w("failed to count cameras")
                      );
      addSubscription(subscription);
      Timber.w("server not support camera state updates");
    }

    // Cloud servers also fetch their domain by the stored cloud domain id.
    if (client.getServer().isCloud()) {
      long cloudDomainId = client.getServer().getCloudDomainId();
      io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeSingleOnMain(cloudClient.getDomains().getDomain(cloudDomainId))
              .subscribe(
                      domain -> {
                        // Once the domain arrives, the view gets the domain id through
                        // setRefreshRate and the domain through showLicenses; with no view the
                        // result is dropped.
                        final HostView view1 = getView();
                        if (view1 != null) {
                          view1.setRefreshRate(cloudDomainId);
                          view1.showLicenses(domain);
                        }
                      },
                      error -> Timber.w("cloud domain not loaded")
              );
      addSubscription(subscription);
    }

    // Only Intellect and cloud servers reach the switch, so the AxxonNext branch applies only to
    // cloud servers of that kind; a null kind skips it.
    if (client.getServer().getKind() == ServerKind.Intellect
            || client.getServer().isCloud()) {
      ServerSetting setting = db.getServerSetting(client.getServer().getId());
      ServerKind kind = client.getServer().getKind();
      if (kind != null) {
        switch (kind) {
          case AxxonNext:
            {
              final HostView view1 = getView();
              if (view1 != null) {
                view1.setBusy(setting.pushSubscribtionState);
              }
              break;
            }
          case Intellect:
            {
              // The stored state is shown when the version is at least 4.12.0.1736, or at least
              // 4.11.2.2582 but below 4.12.0; a version that reaches 4.12.0 but not 4.12.0.1736
              // gets no busy state.
              boolean min = client.getServer().isVersionGreaterOrEqualTo("4.11.2.2582");
              boolean max = client.getServer().isVersionGreaterOrEqualTo("4.12.0");
              if (client.getServer()
                  .isVersionGreaterOrEqualTo("4.12.0.1736")
                      || (min && !max)) {
                final HostView view1 = getView();
                if (view1 != null) {
                  view1.setBusy(setting.pushSubscribtionState);
                }
              }
              break;
            }
          default:
            break;
        }
      }
    }
    // A test push goes out on every start; because true is passed here, a failure reaches the view
    // as SubscriptionAction.TEST.
    setPushesSubscribed(true);

    // Cloud servers under this brand get setRefreshRate with the domain id immediately, without
    // waiting for the domain request above.
    if (BrandFlags.INSTANCE.getAxxonBrand() && client.getServer().isCloud()) {
      final HostView view1 = getView();
      if (view1 != null) {
        view1.setRefreshRate(client.getServer().getCloudDomainId());
      }
    }
  }

  @Override public void confirm() {
    List<CameraStateItem> items = new ArrayList<>(cameraStates.size());
    for (Map.Entry<String, CameraState.State> e : cameraStates.entrySet()) {
      CameraStateItem item = new CameraStateItem();
      item.id = e.getKey();
      item.state = e.getValue();
      // Each camera name is looked up with blockingGet, which blocks the calling thread once per
      // camera until the configuration answers; a failed lookup names the item "-".
      item.name = (String) new io.reactivex.rxjava3.internal.operators.single.SingleOnErrorReturn<>(
              new io.reactivex.rxjava3.internal.operators.single.SingleMap<>(client.configuration().getCamera(e.getKey()), camera -> camera.name),
              error -> "-",
              null).blockingGet();
      items.add(item);
    }
    // Sorts by name, then stably by state, then reverses, giving states in descending order with
    // names also descending inside each state; for example, a and b in one state come out as b, a.
    // Null names or states sort first before the reversal, so they end up last.
    items = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.reversed(kotlin.collections.CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.sortedWith(
            items, (first, second) -> kotlin.comparisons.ComparisonsKt.compareValues(first.name, second.name)),
            new CameraStateComparator<>())));
    final HostView view = getView();
    if (view != null) {
      view.showCameras(items);
    }
  }

  private void onCameraStates(Map<String, CameraState.State> states) {
    Timber.d("mirel received camera states: %d", states.size());
    // Merging rather than replacing keeps cameras that a partial update leaves out; for example,
    // {c1 Online, c2 Offline} followed by {c2 Online} counts 2 online of 2.
    cameraStates.putAll(states);

    for (Map.Entry<String, CameraState.State> e : cameraStates.entrySet()) {
      Timber.d("mirel " + "\t\tcamera %s state is %s",
              e.getKey(), e.getValue().name());
    }
    // Only the Online state counts as online; every other state adds to the total only.
    List<CameraState.State> online = new ArrayList<>();
    for (CameraState.State state : cameraStates.values()) {
      if (state == CameraState.State.Online) {
        online.add(state);
      }
    }
    int total = cameraStates.size();
    final HostView view = getView();
    if (view != null) {
      view.setCounts(online.size(), total);
    }
  }

  private void onStatistic(WebserverStatistic it) {
    // The server's UTC time and uptime from the statistic seed the clock consumer, which then gets
    // a tick every second, starting at once.
    long time = it.getTime().getDateUtc();
    long span = it.uptime;

    // Disposing first keeps a single clock running; without it, each ten-second statistic would
    // start another one-second ticker.
    statisticsSubscription.dispose();
    io.reactivex.rxjava3.core.Observable<Long> ticks = io.reactivex.rxjava3.core.Observable.interval(0L, 1L, TimeUnit.SECONDS);
    statisticsSubscription =
        RxUtils.observeOnMain(ticks)
            .subscribe(
                new GotoCommandConsumer(time, span,
                        ServerStatePresenter.this),
                error -> Timber.w("server time not updated"),
                Functions.EMPTY_ACTION
            );
  }

  /**
   * Loads the hosts with their hardware figures and drives, each with its parameters when they load
   * (without them otherwise); loading shows while the list is on its way.
   */
  private void loadHosts(HostApi api) {
    // concatMap handles one hardware entry at a time through CloudRequestFunction, so the list
    // keeps the source order and is emitted once all entries have finished.
    io.reactivex.rxjava3.core.Single<List<HostInfo>> hosts = api.hardware()
            .concatMap(new CloudRequestFunction(api))
            .toList();
    final HostView view = getView();
    if (view != null) {
      view.setLoading(true);
    }
    addSubscription(RxUtils.observeSingleOnMain(hosts)
            .doFinally(() -> new DispatchConsumer(this, 2).accept(new ArrayList<>()))
            .subscribe(new DispatchConsumer(this, 8), error -> Timber.w("hosts not loaded")));
  }

  /** The server's version arrived: the view shows the server with it (for DispatchConsumer). */
  public static void onServerVersion(ServerStatePresenter presenter, ServerVersion version) {
    final HostView view = presenter.getView();
    if (view != null) {
      view.showServerInfo(presenter.client.getServer(), version);
    }
  }

  /** New camera states (for DispatchConsumer). */
  public static void onCameraStates(ServerStatePresenter presenter, Map<String, CameraState.State> states) {
    presenter.onCameraStates(states);
  }

  /** A web-server statistic: the server clock restarts from it (for DispatchConsumer). */
  public static void onWebserverStatistic(ServerStatePresenter presenter, WebserverStatistic statistic) {
    presenter.onStatistic(statistic);
  }

  /**
   * Static form of onPushSubscriptionChanged, in line with the other static entry points above.
   */
  public static void onPushSubscriptionState(ServerStatePresenter presenter, boolean pushSubscribtionState) {
    presenter.onPushSubscriptionChanged(pushSubscribtionState);
  }

  private void onPushSubscriptionChanged(boolean pushSubscribtionState) {
    // The state is saved to the server's stored setting before the view shows it, so the next
    // start() reads the same value.
    ServerSetting setting = db.getServerSetting(client.getServer().getId());
    setting.pushSubscribtionState = pushSubscribtionState;
    db.saveServerSetting(setting);
    final HostView view = getView();
    if (view != null) {
      view.setBusy(pushSubscribtionState);
    }
  }

  @Override public void reload() {
    // Sends a test push with false, so a failure is not reported to the view.
    setPushesSubscribed(false);
  }

  @Override public void disconnect() {
    // Clears the remembered server id (-1) and the shared client; this presenter still holds the
    // client it captured in the constructor.
    prefs.setLastConnectedServerId(-1L);
    clientHolder.setClient(null);
    final HostView view = getView();
    if (view != null) {
      view.close();
    }
  }

  private void setPushesSubscribed(boolean subscribed) {
    // The subscribed flag only decides whether a failed test push is reported; a success is
    // ignored.
    io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeCompletableOnMain(pushes.sendTestPush())
            .subscribe(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        if (subscribed) {
                          view.onActionCompleted(SubscriptionAction.TEST);
                        }
                      }
                    }
            );
    addSubscription(subscription);
  }

  @Override
  public void showMessage(String eventId) {
    // Clears the push for the given event id; only a failure reaches the view, as CLEAR.
    io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeCompletableOnMain(pushes.clearPush(eventId))
            .subscribe(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        view.onActionCompleted(SubscriptionAction.CLEAR);
                      }
                    }
            );
    addSubscription(subscription);
  }

  @Override
  public void mute(long from, long to) {
    // Both bounds are turned into AxxonNextDateTime strings before pushes are snoozed over that
    // span; a failure reports SNOOZE.
    String strFrom = (new AxxonNextDateTime(from)).toString();
    String strTo = (new AxxonNextDateTime(to)).toString();
    io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeCompletableOnMain(pushes.snoozePush(strFrom, strTo))
            .subscribe(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        view.onActionCompleted(SubscriptionAction.SNOOZE);
                      }
                    }
            );
    addSubscription(subscription);
  }

  @Override
  public void setSubscribed(boolean subscribed) {
    // On success the new registration is stored and shown through onPushSubscriptionChanged; on
    // failure the view gets SUBSCRIBE or UNSUBSCRIBE for the attempted action, and the stored
    // state stays as it was.
    io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeCompletableOnMain(pushes.setRegistration(subscribed))
            .subscribe(
                    () -> onPushSubscriptionChanged(subscribed),
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        if (subscribed) {
                          view.onActionCompleted(SubscriptionAction.SUBSCRIBE);
                        }
                        else {
                          view.onActionCompleted(SubscriptionAction.UNSUBSCRIBE);
                        }
                      }
                    }
            );
    addSubscription(subscription);
  }

}
