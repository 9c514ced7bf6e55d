/*
 * Registers API probes for the connected server's kind and lets the user trigger each one from the
 * view. Each probe is a CameraGroup whose listener runs a request on the IO scheduler, delivers
 * the outcome to the group's adapter on the main thread, and keeps the subscription with the
 * presenter. Probes that need no camera wrap one prepared Single, while per-camera probes build
 * their Single from the picked camera when clicked. All groups sit in an insertion-ordered map,
 * which refresh replays one at a time.
 */
package app.camera2;

import com.pelrafen.an3.api.axxonnext.AxxonNextApiTest;
import com.pelrafen.an3.api.intellect.IntellectApiTest;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.axxonnext.CameraList;

import app.format.LogcatHttpLogger;
import timber.log.Timber;
import app.mapper.ArchiveAudioMapper;
import app.media.ServerApiClient;
import app.presenter.BasePresenter;
import app.server.ServerClient;
import app.util2.CommonUtilsKt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs test requests against the server API and reports each result to the view.
 */
public final class CameraProbe extends BasePresenter<CameraGroupView> implements CameraView {
    private final ServerClient client;
    /**
     * Keyed by probe id in insertion order, so refresh replays groups in the order they were
     * registered; a repeated id replaces the earlier group but keeps its original position.
     */
    private final Map<String, CameraGroup> items;
    private final ServerApiClient api;

    public CameraProbe(ServerClient client) {
        this.client = client;
        this.api = new ServerApiClient();
        api.setServer(client.getServer());
        api.addInterceptor(LogcatHttpLogger.createLoggingInterceptor());
        api.setUserAgent("com.example.camviewer");
        items = new LinkedHashMap<>();
    }

    @Override
    public void start() {
        // Only the two kinds in the switch register probes; a null kind or any other kind leaves
        // the map empty, so refresh then emits nothing.
        ServerKind kind = client.getServer().getKind();
        if (kind == null) {
            return;
        }
        switch (kind) {
            case Intellect:
                testIntellect();
                break;
            case AxxonNext:
                testAxxonNext();
                break;
        }
    }

    @Override
    public void refresh() {
        // Zip pairs each group with one interval tick, so groups go out 500 ms apart (three groups
        // at about 0.5, 1 and 1.5 s) and the stream completes once the group list is exhausted.
        Disposable task = CommonUtilsKt.observeOnMainMaybe(Observable.zip(
                Observable.interval(500, TimeUnit.MILLISECONDS),
                Observable.fromIterable(items.values()),
                CameraItemPassThrough.INSTANCE
        ).filter(EmptyCameraGroupFilter.INSTANCE)).subscribe(CameraListenerConsumer.INSTANCE, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        addSubscription(task);
    }

    private void testAxxonNext() {
        // The fixed probes are registered before the camera list is fetched, so they reach the
        // view even while the blocking fetch below waits.
        AxxonNextApiTest test = api.createJsonService(AxxonNextApiTest.class);
        addSingleProbe("Version", test.version());
        addSingleProbe("Video-origins", test.videoOrigins());
        addSingleProbe("Video-sources", test.videoSources());
        addSingleProbe("Hosts", test.hosts());
        addSingleProbe("Camera/list", test.cameraList(null, null, 100500));
        addSingleProbe("Layouts", test.layouts());
        addSingleProbe("Macro/list", test.macroActionsAll());
        addSingleProbe("Group", test.getTree());
        addSingleProbe("Statistics/webserver", test.webserver());
        addSingleProbe("Statistics/hardware", test.hardware());
        addSingleProbe("Statistics/hardware/domain", test.domain());
        addSingleProbe("Alerts", test.eventsAlertsAll());
        addSingleProbe("Detectors", test.eventsDetectorsAll());

        // blockingGet holds the calling thread until the camera list arrives, and an error from it
        // propagates out of start before any per-camera probe is added.
        List<Camera> cameras = client.getServerInfo().getCameras2().blockingGet();
        addCameraProbe("Depth", cameras, it -> test.depth(it.id));
        addCameraProbe("Snapshot", cameras, it -> test.snapshot(it.id));
        addCameraProbe("Live mjpeg", cameras, it -> test.live(it.id, 480, 15f, "mjpeg"));
        // The lambda runs at click time, so the timestamp is 10 s before each click rather than
        // before registration; first throws if the camera has no archives.
        addCameraProbe("Archive mjpeg", cameras, it -> {
            AxxonNextDateTime dateTime = new AxxonNextDateTime(new Date().getTime() - 10000);
            return test.play(it.id, dateTime, 480, 1, "deadbeef", "mjpeg", CollectionsKt.first(it.archives).storage);
        });
        addCameraProbe("Live MP4", cameras, it -> liveStream(this, it));
        addCameraProbe("Archive MP4", cameras, it -> CameraProbe.archiveStream(this, it));
    }

    private void testIntellect() {
        IntellectApiTest api = this.api.createJsonService(IntellectApiTest.class);
        addSingleProbe("version", api.version());
        addSingleProbe("objects", api.objects());
        addSingleProbe("plans", api.plans());
        addSingleProbe("events", api.events());
        addSingleProbe("macroActions", api.macroActions());

        List<Camera> cameras = client.getServerInfo().getCameras2().blockingGet();
        addCameraProbe("depth", cameras, it -> api.depth(it.id));
        addCameraProbe("snapshot", cameras, it -> api.snapshot(it.id));
        addCameraProbe("objectActions", cameras, it -> api.objectActions(it.id));
        addCameraProbe("Live mjpeg", cameras, new CameraLiveLambda(api));
        addCameraProbe("Archive mjpeg", cameras, new CameraPlaybackLambda(api));
        addCameraProbe("Live MP4", cameras, it -> liveStream(this, it));
        addCameraProbe("Archive MP4", cameras, it -> CameraProbe.archiveStream(this, it));
    }

    // The stream is not requested; a synthetic successful result carries its URL instead.
    static Single<Result<ResponseBody>> liveStream(CameraProbe probe, Camera it) {
        final String root = probe.client.getUrlBuilder().getLiveUrl(it.id).replace("rtsp", "http");
        // The custom method with a null body is accepted because OkHttp requires a body only for
        // methods such as POST; the request is never sent and only carries the URL.
        final Request request = new Request.Builder().url(root).method("FAKE", null).build();
        // A 200 code is needed because Response.success rejects a raw response that is not
        // successful.
        final Response<ResponseBody> retrofitResponse = Response.success(null, new okhttp3.Response.Builder()
                .request(request)
                .code(200)
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .build());
        // Wrapping the response makes isError false, so listeners treat it like a real success.
        final Result<ResponseBody> result = Result.response(retrofitResponse);
        return Single.just(result);
    }

    // The stream is not requested; a synthetic successful result carries its URL instead.
    static Single<Result<ResponseBody>> archiveStream(CameraProbe probe, Camera it) {
        // With no archives the storage passed on is null instead of throwing, unlike the archive
        // mjpeg probe, which uses first.
        final CameraList.StreamIdContainer container = CollectionsKt.firstOrNull(it.archives);
        final String root = probe.client.getUrlBuilder().getArchiveUrl(it.id, container == null ? null : container.storage, "deadbeef", new Date().getTime() - 10000, 1f).replace("rtsp", "http");
        final Request request = new Request.Builder().url(root).method("FAKE", null).build();
        final Response<ResponseBody> retrofitResponse = Response.success(null, new okhttp3.Response.Builder()
                .request(request)
                .code(200)
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .build());
        final Result<ResponseBody> result = Result.response(retrofitResponse);
        return Single.just(result);
    }

    private void addSingleProbe(String id, Single<Result<ResponseBody>> method) {
        SingleProbe item = new SingleProbe(id);
        item.setListener(new CameraListener() {
            // The camera argument is ignored because this probe's request takes no camera.
            @Override
            public void onCameraClick(Camera camera) {
                Timber.d("execute");
                CameraObserver adapter = item.getAdapter();
                if (adapter != null) {
                    // The adapter is told to complete before each new run, so the previous outcome
                    // ends before the next result arrives.
                    adapter.onComplete();
                }
                // Each click subscribes to the same Single again, so with Retrofit's cold Singles
                // the request is sent anew every time.
                Disposable task = CommonUtilsKt.observeOnMainSingle(method.subscribeOn(Schedulers.io())).subscribe(result -> {
                    // Retrofit's Result reports isError only for failures without a response; an
                    // HTTP error such as 404 still takes this branch with its code.
                    if (!result.isError()) {
                        Timber.d("success: " + id + ", code: " + result.response().code());
                        CameraObserver observer = item.getAdapter();
                        if (observer != null) {
                            observer.onNext(result);
                        }
                    } else {
                        CameraObserver observer = item.getAdapter();
                        if (observer != null) {
                            observer.onError(new Exception(result.error()));
                        }
                    }
                }, throwable -> {
                    // Reached for failures the Result wrapper does not catch.
                    Timber.e(throwable, "error: " + id);
                    CameraObserver observer = item.getAdapter();
                    if (observer != null) {
                        observer.onError(throwable);
                    }
                });
                track(task);
            }
        });
        // The group is stored even when no view is attached, so refresh can still hand it out
        // later.
        items.put(item.getId(), item);
        CameraGroupView view = getView();
        if (view != null) {
            view.showCameraGroup(item);
        }
    }

    private void addCameraProbe(String id, List<? extends Camera> cameras, Function1<? super Camera, ? extends Single<Result<ResponseBody>>> method) {
        CameraGroupProbe item = new CameraGroupProbe(id, cameras);
        item.setListener(new CameraListener() {
            // Last camera picked; a null argument repeats the request for it.
            private Camera camera;

            @Override
            public void onCameraClick(Camera camera) {
                // A null argument reuses the stored camera; with no earlier pick, requireNonNull
                // throws before any request is built.
                if (camera != null) {
                    this.camera = camera;
                }
                Timber.d("execute");
                CameraObserver adapter = item.getAdapter();
                if (adapter != null) {
                    adapter.onComplete();
                }
                // method.invoke runs on the clicking thread, so URL building happens there, while
                // subscribeOn moves only the subscription, including the flatMap, onto the IO
                // scheduler.
                Disposable task = CommonUtilsKt.observeOnMainSingle(method.invoke(Objects.requireNonNull(this.camera))
                        .flatMap(new ArchiveAudioMapper(item))
                        .subscribeOn(Schedulers.io())).subscribe(it -> {
                    // Unlike the single probe, error Results also arrive here; their response is
                    // null, so the log shows a null code and the adapter gets the Result through
                    // onNext.
                    final Response<ResponseBody> response = it.response();
                    Timber.d("success: " + id + ", code: " + (response == null ? null : response.code()));
                    CameraObserver observer = item.getAdapter();
                    if (observer != null) {
                        observer.onNext(it);
                    }
                }, it -> {
                    // Errors raised inside the chain, including any from the flatMap step, reach
                    // the adapter through onError.
                    Timber.e(it, "error: " + id);
                    CameraObserver observer = item.getAdapter();
                    if (observer != null) {
                        observer.onError(it);
                    }
                });
                track(task);
            }
        });
        items.put(item.getId(), item);
        CameraGroupView view = getView();
        if (view != null) {
            view.showCameraGroup(item);
        }
    }

    /**
     * Registering with the presenter ties each task's disposal to the presenter's subscription
     * handling; the returned value is not used by the callers here.
     */
    private Disposable track(Disposable task) {
        addSubscription(task);
        return task;
    }

    public static final class SingleProbe extends CameraGroup {
        SingleProbe(String id) {
            // No camera list; the last argument marks it as left at its default.
            super(id, null, 2);
        }
    }

    public static final class CameraGroupProbe extends CameraGroup {
        final List<Camera> cameras;

        @SuppressWarnings("unchecked")
        CameraGroupProbe(String id, List<? extends Camera> cameras) {
            super(id, cameras);
            // Stores the same list reference handed to super, now typed as List<Camera>.
            this.cameras = (List<Camera>) cameras;
        }
    }

}
