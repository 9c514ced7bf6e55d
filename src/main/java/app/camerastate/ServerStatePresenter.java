package app.camerastate;

import app.camera.connection.GotoCommandConsumer;

import app.server.CameraStatesApi;
import client.Client;
import app.server.ClientHolder;
import client.StatisticsApi;
import app.format.BrandFlags;
import db.Database;
import app.presenter.BasePresenter;
import push.Pushes;
import rx.RxUtils;

import com.pelrafen.an3.api.cloud.CloudClient;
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

/**
 * Drives the server status screen: server info, camera counts, server clock and push notification
 * state. Asynchronous results may arrive after the view has gone, so every callback checks
 * getView() for null.
 */
public final class ServerStatePresenter extends BasePresenter<HostView> implements HostPresenter {
  private final ClientHolder clientHolder;
  private final Client client;
  private final CloudClient cloudClient;
  private final long refreshPeriodSec = 10L;

  private final Prefs prefs;
  private final Pushes pushes;
  private final Database db;

  private final HashMap<String, CameraState.State> cameraStates = new HashMap<>();

  // ticks the server clock between statistics updates
  private I6.c_2 statisticsSubscription = M6.b_2.INSTANCE;
  private I6.c_2 refreshSubscription = M6.b_2.INSTANCE;

  public ServerStatePresenter(
          final ClientHolder clientHolder,
          final CloudClient cloudClient,
          final Prefs prefs,
          final Pushes pushes,
          final Database db
  ) {
    super();
    this.clientHolder = clientHolder;
    this.cloudClient = cloudClient;
    this.prefs = prefs;
    this.pushes = pushes;
    this.db = db;
    // Fails at construction with NullPointerException when no client is connected, so every later
    // call can use client directly.
    this.client = Objects.requireNonNull(clientHolder.getClient());
  }

  /**
   * Repeated calls add new subscriptions; only the statistics polling replaces its previous chain.
   */
  @Override public void start() {
    super.start();
    final HostView view = getView();
    if (view != null) {
      // Server info is shown at once with a null version, then shown again when the version loads.
      view.showServerInfo(client.getServer(), null);
    }

    H6.s_2<ServerVersion> ss = client.configuration().version();
    RxUtils.observeSingleOnMain(ss)
            .x(
                    version -> {
                      final HostView view1 = getView();
                      if (view1 != null) {
                        view1.showServerInfo(client.getServer(), version);
                      }
                    },
                    error -> H9.a_2.a.l("server version not loaded")
            );

    K0.k_2<StatisticsApi> optionalApi = client.getHostStats();
    if (optionalApi.d()) {
      StatisticsApi api = optionalApi.b();
      // Disposing before replacing keeps a single polling chain when start() runs more than once.
      refreshSubscription.dispose();
      long period = refreshPeriodSec;
      TimeUnit unit = TimeUnit.SECONDS;
      H6.r_2 scheduler = g7.a_2.a();
      Objects.requireNonNull(unit, "unit is null");
      Objects.requireNonNull(scheduler, "scheduler is null");
      // interval(0, refreshPeriodSec, SECONDS) on the computation scheduler
      H6.f_2<Long> ticks = new R6.s_2(Math.max(0L, 0L), Math.max(0L, period), unit, scheduler);
      H6.f_2<Long> mainTicks = ticks.o(G6.b_2.a())
              .j(tick -> H9.a_2.a.a("refresh statistics: %d", tick));
      N6.b_2.a(Integer.MAX_VALUE, "maxConcurrency");
      H6.f_2<WebserverStatistic> statistics =
              new R6.j_2<>(mainTicks, tick -> api.getStatistics(), false, Integer.MAX_VALUE)
                      .j(this::onStatistic);
      Y6.c_2<WebserverStatistic> subscriber = new Y6.c_2<>(
              statistic -> {
              },
              error -> H9.a_2.a.l("statistics not loaded"),
              N6.a_2.c,
              R6.r_2.INSTANCE
      );
      statistics.r(subscriber);
      addSubscription(subscriber);
      // Kept so the next start() can dispose this chain; addSubscription also ties it to the
      // presenter's lifetime.
      refreshSubscription = subscriber;
    }
    else {
      H9.a_2.a.l("server not support camera state statistics");
    }

    K0.k_2<CameraStatesApi> option = client.getCameraStates();
    if (option.d()) {
      CameraStatesApi api = option.b();
      I6.c_2 subscription =
              RxUtils.observeOnMain(api.observeChanges())
                      .P(
                              this::onCameraStates,
                              error -> H9.a_2.a.l("camera states not loaded"),
                              N6.a_2.c
                      );
      addSubscription(subscription);
    }
    else {
      // Without state updates every camera is reported as both online and total, since per-camera
      // state is unknown.
      H6.l_2<?> cameras = client.configuration().cameras();
      H6.s_2<Long> countSingle = new U6.j_2<>(cameras);
      I6.c_2 subscription =
              RxUtils.observeSingleOnMain(countSingle)
                      .x(
                              count -> {
                                HostView view1 = getView();
                                if (view1 != null) {
                                  // The long count is narrowed to int.
                                  view1.setCounts((int)(long) count, (int)(long) count);
                                }
                              },
                              error -> H9.a_2.a.l("failed to count cameras")
                      );
      addSubscription(subscription);
      H9.a_2.a.l("server not support camera state updates");
    }

    if (client.getServer().isCloud()) {
      long cloudDomainId = client.getServer().getCloudDomainId();
      I6.c_2 subscription = RxUtils.observeSingleOnMain(cloudClient.domains().getDomain(cloudDomainId))
              .x(
                      domain -> {
                        final HostView view1 = getView();
                        if (view1 != null) {
                          view1.setRefreshRate(cloudDomainId);
                        }
                      },
                      error -> H9.a_2.a.l("cloud domain not loaded")
              );
      addSubscription(subscription);
    }

    // Push state is shown only for Intellect servers and cloud servers, so the AxxonNext case
    // below is reached only for cloud servers.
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
    // Runs a push test. A failure is reported only because true is passed; reload() passes false
    // and stays silent.
    setPushesSubscribed(true);

    if (BrandFlags.instance.isBranded() && client.getServer().isCloud()) {
      final HostView view1 = getView();
      if (view1 != null) {
        view1.setRefreshRate(client.getServer().getCloudDomainId());
      }
    }
  }

  /**
   * Builds one item per camera from the last known states. A camera whose name lookup fails gets
   * the name "-".
   */
  @Override public void confirm() {
    List<CameraStateItem> items = new ArrayList<>(cameraStates.size());
    for (Map.Entry<String, CameraState.State> e : cameraStates.entrySet()) {
      CameraStateItem item = new CameraStateItem();
      item.id = e.getKey();
      item.state = e.getValue();
      item.name = (String) new V6.o_2<>(
              new V6.l_2<>(client.configuration().getCamera(e.getKey()), camera -> camera.name),
              error -> "-",
              null).g();
      items.add(item);
    }
    // The inner call gets the name comparator and the outer call gets CameraStateComparator.
    items = o7.o_2.b0(o7.o_2.O(o7.o_2.W(o7.o_2.W(
            items, (first, second) -> q7.a_2.a(first.name, second.name)),
            new CameraStateComparator<>())));
    final HostView view = getView();
    if (view != null) {
      view.showCameras(items);
    }
  }

  /**
   * Updates are merged: cameras absent from an update keep their last state and are never removed,
   * so total counts every camera seen so far.
   */
  private void onCameraStates(Map<String, CameraState.State> states) {
    H9.a_2.a.a("mirel received camera states: %d", states.size());
    cameraStates.putAll(states);

    for (Map.Entry<String, CameraState.State> e : cameraStates.entrySet()) {
      H9.a_2.a.a("mirel " + "\t\tcamera %s state is %s",
              e.getKey(), e.getValue().name());
    }
    // Only the Online state counts as online; every other state counts toward the total only.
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

  /**
   * Each statistic restarts the clock ticker from the reported time and uptime, so the shown clock
   * is resynced every refresh period, here 10 seconds.
   */
  private void onStatistic(WebserverStatistic it) {
    long time = it.getTime().getDateUtc();
    long span = it.uptime;

    statisticsSubscription.dispose();
    H6.l_2<Long> ticks = H6.l_2.B(0L, 1L, TimeUnit.SECONDS);
    statisticsSubscription =
        RxUtils.observeOnMain(ticks)
            .P(
                new GotoCommandConsumer(time, span,
                        ServerStatePresenter.this),
                error -> H9.a_2.a.l("server time not updated"),
                N6.a_2.c
            );
  }

  /**
   * The setting is saved before the view changes, so the next start() reads the new state.
   */
  private void onPushSubscriptionChanged(boolean pushSubscribtionState) {
    ServerSetting setting = db.getServerSetting(client.getServer().getId());
    setting.pushSubscribtionState = pushSubscribtionState;
    db.saveServerSetting(setting);
    final HostView view = getView();
    if (view != null) {
      view.setBusy(pushSubscribtionState);
    }
  }

  @Override public void reload() {
    setPushesSubscribed(false);
  }

  @Override public void disconnect() {
    // The stored server id is set to -1 and the shared client is cleared before the view closes.
    prefs.setLastConnectedServerId(-1L);
    clientHolder.setClient(null);
    final HostView view = getView();
    if (view != null) {
      view.close();
    }
  }

  private void setPushesSubscribed(boolean subscribed) {
    I6.c_2 subscription = RxUtils.observeCompletableOnMain(pushes.test())
            .k(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        if (subscribed) {
                          view.showError(PushError.TEST);
                        }
                      }
                    }
            );
    addSubscription(subscription);
  }

  @Override
  public void showMessage(String eventId) {
    // Unlike the push test, a failure here is always reported.
    I6.c_2 subscription = RxUtils.observeCompletableOnMain(pushes.clear(eventId))
            .k(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        view.showError(PushError.CLEAR);
                      }
                    }
            );
    addSubscription(subscription);
  }

  @Override
  public void mute(long from, long to) {
    String strFrom = (new AxxonNextDateTime(from)).toString();
    String strTo = (new AxxonNextDateTime(to)).toString();
    I6.c_2 subscription = RxUtils.observeCompletableOnMain(pushes.snooze(strFrom, strTo))
            .k(
                    () -> {
                    },
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        view.showError(PushError.SNOOZE);
                      }
                    }
            );
    addSubscription(subscription);
  }

  /**
   * The stored setting changes only after the server accepts the change; a failure leaves it as it
   * was and shows the error for that direction.
   */
  @Override
  public void setSubscribed(boolean subscribed) {
    I6.c_2 subscription = RxUtils.observeCompletableOnMain(pushes.changePushSubscription(subscribed))
            .k(
                    () -> onPushSubscriptionChanged(subscribed),
                    error -> {
                      final HostView view = getView();
                      if (view != null) {
                        if (subscribed) {
                          view.showError(PushError.SUBSCRIBE);
                        }
                        else {
                          view.showError(PushError.UNSUBSCRIBE);
                        }
                      }
                    }
            );
    addSubscription(subscription);
  }

}
