/*
 * Drives the connection screen around one shared ServerClient kept in ClientHolder.
 * restoreConnection rebuilds that client from a stored Server: a doOnNext step with
 * ConnectionRestoreConsumer mode 0 stores it, and then the subscriber with mode 1 notifies the
 * view. gotoCamera checks a camera id against the current server's camera list. The result then
 * flows through ClientMapper into GotoCommandConsumer, which calls publishGotoEvents to post
 * events on the EventBus. disconnect clears the client and the saved server id, and start pushes
 * feature flags derived from the current client and server kind to the view.
 */
package app.camera.connection;

import com.pelrafen.an3.api.cloud.StringCallback;
import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.utils.Prefs;

import app.events2.EventBus;
import timber.log.Timber;
import app.playback.VideoPlayer;
import app.presenter.BasePresenter;
import app.server.ClientFactory;
import app.server.ClientHolder;
import app.server.ClientMapper;
import app.server.ServerClient;
import app.storage2.Repository;
import kotlin.collections.EmptyList;
import com.annimon.stream.Optional;
import app.util2.CommonUtilsKt;
import event.CameraPlaybackState;
import event.PushNotificationConsumed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ConnectionPresenter extends BasePresenter<ConnectionView2>
        implements PresenterContract {

    /**
     * Holds the active ServerClient. gotoCamera and start read it, while restore writes it and
     * disconnect sets it to null.
     */
    private final ClientHolder clientHolder;
    private final ClientFactory clientBuilder;
    private final EventBus rxBus;
    private final Repository db;
    private final Prefs prefs;

    public ConnectionPresenter(
            ClientHolder clientHolder,
            ClientFactory clientBuilder,
            EventBus rxBus,
            Repository db,
            Prefs prefs) {
        this.clientHolder = clientHolder;
        this.clientBuilder = clientBuilder;
        this.rxBus = rxBus;
        this.db = db;
        this.prefs = prefs;
        Timber.d("create");
    }

    @Override
    public void gotoCamera(long notificationId, String cameraId, long timestamp) {
        // If no client is connected, the command is dropped silently and no events are posted.
        Timber.i("feix onGotoCommand");

        if (this.clientHolder.getClient() == null) {
            return;
        }

        // The camera ids from the server are tested for cameraId. The ClientMapper result is
        // consumed by GotoCommandConsumer in mode 0, so it must be the String camera id. Errors go
        // to StringCallback. The subscription is not added to addSubscription.
        ServerClient client = this.clientHolder.getClient();

        // check that the camera still exists on the server before publishing the events
        client.getServerInfo()
                .cameras()
                .map(CameraIdExtractor.INSTANCE)
                .contains(cameraId)
                .flatMap(new ClientMapper(cameraId, this, client))
                .subscribe(new GotoCommandConsumer(timestamp, this, notificationId), new StringCallback(cameraId, 4));
    }

    @Override
    public void restoreConnection(long connectionId) {
        Timber.i("connection restoring..");

        // If the server lookup throws for any reason, the restore is abandoned with no log entry
        // and no view call.
        Server server;
        try {
            server = this.db.getServer(connectionId);
        } catch (Exception e) {
            return;
        }

        // The client is created on the io scheduler. doOnNext stores it in ClientHolder as each
        // client is emitted, before the downstream subscriber runs.
        Observable<ServerClient> restore =
                this.clientBuilder.createClient(server)
                .doOnNext(new ConnectionRestoreConsumer(this, 0))
                .subscribeOn(Schedulers.io());

        // The subscriber's mode 1 logs and tells the view, and RestoreErrorLogger logs failures.
        // Registering the disposable with addSubscription ties its lifetime to the BasePresenter's
        // subscriptions.
        Disposable disposable =
                CommonUtilsKt.observeOnMainMaybe(restore)
                .subscribe(new ConnectionRestoreConsumer(this, 1),
                        RestoreErrorLogger.INSTANCE, Functions.EMPTY_ACTION);
        addSubscription(disposable);
    }

    @Override
    public void disconnect() {
        // -1 is written as the last connected server id, and the client is cleared. A view is
        // closed only if one is attached.
        this.prefs.setLastConnectedServerId(-1L);
        this.clientHolder.setClient(null);
        ConnectionView2 connectionView2 = (ConnectionView2) getView();
        if (connectionView2 != null) {
            connectionView2.close();
        }
    }

    @Override
    public void start() {
        super.start();

        ServerClient client = this.clientHolder.getClient();
        // server is null when there is no client, and each flag below then comes out false.
        Server server = (client == null ? null : client.getServer());

        ConnectionView2 connectionView2 = (ConnectionView2) getView();
        if (connectionView2 != null) {
            ServerClient client1 = this.clientHolder.getClient();
            Optional<?> faces;
            // Playback is offered only when a client exists and its faces Optional is non-null and
            // present.
            connectionView2.setPlaybackAvailable(client1 != null
                    && (faces = client1.getFaces()) != null
                    && faces.isPresent());
        }

        ConnectionView2 view2 = getView();
        if (view2 != null) {
            // With a null server, the comparison is null == AxxonNext, which gives false.
            view2.setAxxonNext((server == null ? null : server.getKind()) == ServerKind.AxxonNext);
        }

        ConnectionView2 view3 = getView();
        if (view3 != null) {
            // Short-circuit evaluation guarantees server is non-null before the version check
            // runs. The flag is true only for Intellect servers at version 4.12.0.2917 or later.
            view3.setIntellectCompatible((server != null ? server.getKind() : null) == ServerKind.Intellect
                    && server.isVersionGreaterOrEqualTo("4.12.0.2917"));
        }
    }

    /**
     * Static entry point that lets ConnectionRestoreConsumer mode 0 store the restored client in
     * this presenter's private holder.
     */
    public static void onClientRestored(ConnectionPresenter presenter, ServerClient client) {
        presenter.clientHolder.setClient(client);
    }

    /**
     * A timestamp of 0 selects Live mode, so the state carries "Live". Any other value, for
     * example 1700, selects Stopped. The playback state is posted first, followed by
     * PushNotificationConsumed for the same notification id.
     */
    public static void publishGotoEvents(long timestamp, ConnectionPresenter presenter, long notificationId, String validatedCameraId) {
        VideoPlayer.PlaybackMode playbackMode;
        if (timestamp == 0L) {
            playbackMode = VideoPlayer.PlaybackMode.Live;
        } else {
            playbackMode = VideoPlayer.PlaybackMode.Stopped;
        }
        EventBus eventBus = presenter.rxBus;
        eventBus.post(new CameraPlaybackState(
                validatedCameraId,
                timestamp,
                EmptyList.INSTANCE,
                playbackMode.name(),
                0L, null, 48));

        eventBus.post(new PushNotificationConsumed(notificationId));
    }
}
