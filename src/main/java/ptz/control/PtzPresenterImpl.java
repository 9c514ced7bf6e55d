/*
 * Drives a pan-tilt-zoom camera for the PTZ screen. Most actions look up the matching control on
 * CameraControlApi, do nothing if it is absent, and otherwise subscribe an ActionObserver on the
 * main thread that logs the result. openCamera stores the camera, starts the stream and subscribes
 * to the position stream; onSessionReady then chooses the move mode, tells the view which pages
 * and controls to enable and runs the success callback. The latest action's disposable is kept in
 * timerSubscription, so cancelMove, stop and disposeSubscriptions can end it. Presets are cached
 * on each load to pick a new preset's id, and a failed add or remove reloads them.
 */
package ptz.control;

import app.server.CameraControlApi;
import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import app.entity.filter.TelemetryService;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.api.cloud.CallbackDispatcher;
import com.pelrafen.an3.api.common.PtzCommand;
import com.pelrafen.an3.api.common.PtzMoveMode;
import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.completable.CompletableTimer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class PtzPresenterImpl extends BasePresenter<PtzView> implements PtzPresenter {
    /**
     * Set only by openCamera; onPresetsLoadFailed reads its name, so presets are expected to load
     * after openCamera.
     */
    private Camera camera;
    private final CameraControlApi api;
    /**
     * Position stream opened by openCamera; stop and disposeSubscriptions dispose it.
     */
    private Disposable sessionSubscription;
    /**
     * Passed to api.startStream in openCamera; only the constructor assigns it, with the value
     * 100.
     */
    private int speed;
    /**
     * Move mode sent with each joystick move; setMoveMode sets it, and onSessionReady resets it to
     * the first mode the api supports.
     */
    private PtzMoveMode moveMode;
    /**
     * Ids and names from the last successful load. addPreset picks a free id from this map, so
     * before the first load it is empty and the first new preset gets id 0.
     */
    private final Map<Integer, String> presets;
    /**
     * Disposable of the most recently subscribed action, or the zoom-out composite built by
     * startZoomOut.
     */
    private Disposable timerSubscription;

    /**
     * One instance per action; it logs the result under the action's name, for example "zoom
     * success" or "zoom error", so the error does not go unhandled.
     */
    private final class ActionObserver implements CompletableObserver {
        private final String actionName;

        public ActionObserver(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public void onComplete() {
            Timber.i(this.actionName + " success");
        }

        @Override
        public void onError(Throwable th) {
            Timber.e(th, this.actionName + " error");
        }

        // Every running action replaces the tracked disposable, so cancelMove() stops it.
        @Override
        public void onSubscribe(Disposable disposable) {
            PtzPresenterImpl.setTimerSubscription(PtzPresenterImpl.this, disposable);
        }
    }

    public PtzPresenterImpl(CameraControlApi cameraControlApi) {
        this.api = cameraControlApi;
        // Placeholders so stop, cancelMove and zoom can call dispose before anything has been
        // subscribed.
        Disposable empty = EmptyDisposable.INSTANCE;
        this.timerSubscription = empty;
        this.sessionSubscription = empty;
        this.speed = 100;
        PtzMoveMode ptzMoveMode = PtzMoveMode.continuous;
        this.moveMode = ptzMoveMode;
        // Insertion ordered, so the cache keeps the order of the map it is filled from.
        this.presets = new LinkedHashMap<>();
    }

    /**
     * Success path of loadPresets. The view receives the api's own map, and after that the cache
     * is refilled from it.
     */
    public static void onPresetsLoaded(PtzPresenterImpl ptzPresenterImpl, boolean removeEnabled, Map<Integer, String> map) {
        Timber.i(new StringBuilder("presets loaded: ").append(map.size()).append(" items").toString());
        PtzView ptzView = ptzPresenterImpl.getView();
        if (ptzView != null) {
            ptzView.showPresets(map, removeEnabled);
        }
        // Clearing first means ids deleted on the camera no longer block addPreset from reusing
        // them.
        ptzPresenterImpl.presets.clear();
        Map<Integer, String> map2 = ptzPresenterImpl.presets;
        map2.putAll(map);
    }

    /**
     * Reloads after a failed add so the view and cache match the camera again; the error itself is
     * still logged by ActionObserver.
     */
    public static void onPresetAddFailed(PtzPresenterImpl ptzPresenterImpl, Throwable th) {
        ptzPresenterImpl.loadPresets();
    }

    /**
     * Reloads after a failed removal, so the entry the user tried to delete shows again if it
     * still exists.
     */
    public static void onPresetRemoveFailed(PtzPresenterImpl ptzPresenterImpl, Throwable th) {
        ptzPresenterImpl.loadPresets();
    }

    /**
     * The view gets an empty list, but the cache keeps the previous load, so addPreset still
     * avoids those ids.
     */
    public static void onPresetsLoadFailed(PtzPresenterImpl ptzPresenterImpl, boolean removeEnabled, Throwable th) {
        Camera camera = ptzPresenterImpl.camera;
        Timber.e("error load presets for camera " + camera.name);
        PtzView ptzView = ptzPresenterImpl.getView();
        if (ptzView != null) {
            ptzView.showPresets(new HashMap<>(), removeEnabled);
        }
    }

    /**
     * Lets the inner ActionObserver replace the tracked disposable.
     */
    public static final void setTimerSubscription(PtzPresenterImpl ptzPresenterImpl, Disposable disposable) {
        ptzPresenterImpl.timerSubscription = disposable;
    }

    /**
     * Names are fetched even when there is no preset store. The store's presence is read once here
     * and shared by both consumers. The subscription goes to the base presenter's addSubscription
     * rather than timerSubscription, so cancelMove does not stop a load.
     */
    private final void loadPresets() {
        boolean isPresent = this.api.getPresetStore().isPresent();
        Single<Map<Integer, String>> presetsSingle = this.api.getPresetNames();
        Disposable subscribe = CommonUtilsKt.observeOnMainSingle(presetsSingle)
                .subscribe(new PresetsLoadConsumer(this, isPresent, 0), new PresetsLoadConsumer(this, isPresent, 1));
        addSubscription(subscribe);
    }

    @Override // ptz.control.PtzPresenter
    public void addPreset(String name) {
        com.annimon.stream.Optional<CameraControlApi.PresetStore> presetStore = this.api.getPresetStore();
        // Without a preset store, nothing is saved and nothing is logged.
        if (presetStore.isPresent()) {
            // Lowest preset id in 0..31 that is not taken yet
            int id = Integer.MAX_VALUE;
            int candidate = 0;
            int next = 0;
            // Each pass checks candidate = next - 1, so ids 0 to 31 are tried, and because
            // candidates rise only the first free one is kept. With presets {0, 1, 3} the id is 2;
            // if all 32 are taken, id stays Integer.MAX_VALUE and savePreset receives that value.
            do {
                next++;
                if (!this.presets.containsKey(candidate) && candidate < id) {
                    id = candidate;
                }
                candidate = next;
            } while (next < 32);
            // Only a failure reloads the list (ResultConsumer kind 2); on success neither the
            // cache nor the view changes here, so the new preset appears after the next load.
            Completable observeOnMainCompletable = CommonUtilsKt.observeOnMainCompletable(presetStore.get().savePreset(id, name));
            observeOnMainCompletable.doOnError(new ResultConsumer(this, 2)).subscribe(new ActionObserver("addPreset (" + id + ")"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void startZoomOut() {
        // Must come first: zoom subscribes an ActionObserver, which puts the zoom's disposable
        // into timerSubscription, where the next line reads it.
        zoom(-1.0f);
        // The zoom out just started is tracked together with the timer below, so the timer lets go
        // of it after 5 seconds, and cancelMove() and stop() let go of both.
        Disposable zoomOut = this.timerSubscription;
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The timer runs on the computation scheduler, so the zoom is disposed off the main thread
        // after 5 seconds; disposing the composite earlier also cancels the timer.
        this.timerSubscription = new CompositeDisposable(zoomOut, new CompletableTimer(5L, unit, scheduler).subscribe(() -> zoomOut.dispose(), Functions.ON_ERROR_MISSING));
    }

    @Override // ptz.control.PtzPresenter
    public void openCamera(Camera camera, Function0<Unit> onSuccessAction, Function1<? super String, Unit> onErrorAction) {
        this.camera = camera;
        this.api.startStream(camera, this.speed);
        Observable<Integer> observable = this.api.getPosition();
        // Position values arrive through observeOnMainObservable. CallbackConsumer gets this
        // presenter and the success callback, CallbackDispatcher gets the error callback, and
        // completion does nothing.
        this.sessionSubscription = CommonUtilsKt.observeOnMainObservable(observable).subscribe(new CallbackConsumer(this, onSuccessAction), new CallbackDispatcher(onErrorAction), Functions.EMPTY_ACTION);
    }

    @Override // app.presenter.BasePresenter
    public void stop() {
        // Base cleanup runs first, then the tracked action and the position stream are disposed.
        super.stop();
        this.timerSubscription.dispose();
        this.sessionSubscription.dispose();
    }

    @Override // ptz.control.PtzPresenter
    public void zoom(float value) {
        com.annimon.stream.Optional<CameraControlApi.ZoomControl> zoomControl = this.api.getZoomControl();
        if (zoomControl.isPresent()) {
            // With a TelemetryService api, a new zoom first stops the tracked action, which also
            // ends a running zoom-out and its timer. With other apis the earlier action keeps
            // running and only drops out of tracking when this zoom subscribes.
            if (this.api instanceof TelemetryService) {
                this.timerSubscription.dispose();
            }
            Completable move = zoomControl.get().move(value);
            CommonUtilsKt.observeOnMainCompletable(move).subscribe(new ActionObserver("zoom"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void disposeSubscriptions() {
        this.timerSubscription.dispose();
        this.sessionSubscription.dispose();
    }

    @Override // ptz.control.PtzPresenter
    public void onPageChosen(PtzPage ptzPage) {
        Timber.i("page chosen: " + ptzPage);
        // Switches on ordinal, so only the fourth constant, Presets, does any work; reordering
        // PtzPage changes which page loads presets.
        switch (ptzPage.ordinal()) {
            case 0:
            case 1:
            case 2:
                return;
            case 3:
                loadPresets();
                return;
            default:
                return;
        }
    }

    @Override // ptz.control.PtzPresenter
    public void zoomArea2(float x, float y, float w, float h) {
        com.annimon.stream.Optional<CameraControlApi.PositionControl> areaZoomControl = this.api.getPtzControls();
        if (areaZoomControl.isPresent()) {
            // The rectangle is passed to the PositionControl unchanged.
            Completable zoomArea = areaZoomControl.get().moveToPosition(x, y, w, h);
            CommonUtilsKt.observeOnMainCompletable(zoomArea).subscribe(new ActionObserver("areaZoom"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void showMoveModes() {
        // Does nothing without an attached view; the current mode is passed so the list can mark
        // it.
        PtzView ptzView = getView();
        if (ptzView != null) {
            List<PtzMoveMode> moveModes = this.api.getMoveModes();
            ptzView.showMoveModeList(moveModes, this.moveMode);
        }
    }

    @Override // ptz.control.PtzPresenter
    public void cancelMove() {
        // Stops only the most recently subscribed action; actions it replaced in timerSubscription
        // are not reached by this call.
        this.timerSubscription.dispose();
    }

    @Override // ptz.control.PtzPresenter
    public void moveIris(float value) {
        com.annimon.stream.Optional<CameraControlApi.IrisControl> irisControl = this.api.getIrisControl();
        if (irisControl.isPresent()) {
            Completable move = irisControl.get().move(value);
            CommonUtilsKt.observeOnMainCompletable(move).subscribe(new ActionObserver("iris"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void autoMove(PtzCommand ptzCommand) {
        // The control is looked up for each command, so iris and focus can differ in support.
        com.annimon.stream.Optional<CameraControlApi.AutoControl> autoControl = this.api.getAutoControl(ptzCommand);
        if (autoControl.isPresent()) {
            Completable auto = autoControl.get().autoAdjust(ptzCommand);
            CommonUtilsKt.observeOnMainCompletable(auto).subscribe(new ActionObserver("auto move"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void goPreset(int id) {
        // There is no Optional check here: goToPreset is called on the api directly.
        Completable goPreset = this.api.goToPreset(id);
        CommonUtilsKt.observeOnMainCompletable(goPreset).subscribe(new ActionObserver("goPreset (" + id + ")"));
    }

    @Override // ptz.control.PtzPresenter
    public void setMoveMode(PtzMoveMode ptzMoveMode) {
        // Takes effect on the next joystick move, until onSessionReady resets it.
        this.moveMode = ptzMoveMode;
    }

    @Override // ptz.control.PtzPresenter
    public void movePointTo(float x, float y) {
        com.annimon.stream.Optional<CameraControlApi.PanTiltControl> pointMoveControl = this.api.getPanTiltControl();
        if (pointMoveControl.isPresent()) {
            Completable moveToPoint = pointMoveControl.get().panTilt(x, y);
            // A failure tells the view through onPointMoveFailed (ResultConsumer kind 0) and is
            // then logged by ActionObserver.
            CommonUtilsKt.observeOnMainCompletable(moveToPoint).doOnError(new ResultConsumer(this, 0)).subscribe(new ActionObserver("pointMove"));
        }
    }

    @Override // app.presenter.BasePresenter
    public void start() {
        super.start();
    }

    @Override // ptz.control.PtzPresenter
    public void removePreset(int id) {
        com.annimon.stream.Optional<CameraControlApi.PresetStore> presetStore = this.api.getPresetStore();
        if (presetStore.isPresent()) {
            Completable presetRemove = presetStore.get().removePreset(id);
            // A failed removal reloads the presets. On success the cache still holds the id until
            // the next load, so addPreset does not reuse it yet.
            CommonUtilsKt.observeOnMainCompletable(presetRemove).doOnError(new ResultConsumer(this, 1)).subscribe(new ActionObserver("delPreset (" + id + ")"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void moveJoystick(float angle, float magnitude) {
        com.annimon.stream.Optional<CameraControlApi.TrackControl> panTiltControl = this.api.getTrackControl();
        if (panTiltControl.isPresent()) {
            // Polar joystick position to x/y speeds, rounded to two decimals
            double radians = Math.toRadians(angle);
            double cos = Math.cos(radians);
            double scale = 100.0F;
            double distance = magnitude;
            // The angle is in degrees. For example, angle 45 with magnitude 1 gives cos 0.7071,
            // and 70.71 rounds to 71, so x = y = 0.71; angle 90 with magnitude 0.5 gives x = 0.0
            // and y = 0.5. A NaN input makes roundToInt throw.
            float x = kotlin.math.MathKt.roundToInt(cos * scale * distance) / 100.0F;
            float y = kotlin.math.MathKt.roundToInt(Math.sin(radians) * scale * distance) / 100.0F;
            // The track command is subscribed on the io scheduler, carries the current moveMode,
            // and its result is observed on the main thread.
            Completable jointMove = panTiltControl.get().trackObject(this.moveMode, x, y).subscribeOn(Schedulers.io());
            Completable observeOnMainCompletable = CommonUtilsKt.observeOnMainCompletable(jointMove);
            observeOnMainCompletable.subscribe(new ActionObserver("joystick"));
        }
    }

    @Override // ptz.control.PtzPresenter
    public void focus(float value) {
        com.annimon.stream.Optional<CameraControlApi.FocusControl> focusControl = this.api.getFocusControl();
        if (focusControl.isPresent()) {
            Completable move = focusControl.get().move(value);
            CommonUtilsKt.observeOnMainCompletable(move).subscribe(new ActionObserver("focus"));
        }
    }

    /**
     * num is only logged. The move mode is set whether or not a view is attached. Each UI step
     * fetches the view again and is skipped if none is attached.
     */
    public static void onSessionReady(PtzPresenterImpl ptzPresenterImpl, Function0<Unit> onSuccessAction, Integer num) {
        Timber.i("has telemetry session: " + num);
        List<PtzMoveMode> moveModes = ptzPresenterImpl.api.getMoveModes();
        // An api with no move modes falls back to continuous.
        PtzMoveMode ptzMoveMode = kotlin.collections.CollectionsKt.firstOrNull(moveModes);
        if (ptzMoveMode == null) {
            ptzMoveMode = PtzMoveMode.continuous;
        }
        ptzPresenterImpl.moveMode = ptzMoveMode;
        PtzView ptzView = ptzPresenterImpl.getView();
        if (ptzView != null) {
            // The mode chooser is shown only when there is more than one mode to choose from.
            ptzView.setMoveModesVisible(ptzPresenterImpl.api.getMoveModes().size() > 1);
        }
        PtzView ptzView2 = ptzPresenterImpl.getView();
        if (ptzView2 != null) {
            // The Gestures page holds point move and area zoom, so either control enables it.
            ptzView2.setPageEnabled(PtzPage.Gestures, ptzPresenterImpl.api.getPanTiltControl().isPresent() || ptzPresenterImpl.api.getPtzControls().isPresent());
        }
        PtzView ptzView3 = ptzPresenterImpl.getView();
        if (ptzView3 != null) {
            // Presets and Axises are enabled whatever the api supports; the individual Axises
            // controls are switched on or off below.
            ptzView3.setPageEnabled(PtzPage.Presets, true);
        }
        PtzView ptzView4 = ptzPresenterImpl.getView();
        if (ptzView4 != null) {
            ptzView4.setPageEnabled(PtzPage.Axises, true);
        }
        PtzView ptzView5 = ptzPresenterImpl.getView();
        if (ptzView5 != null) {
            ptzView5.setPageEnabled(PtzPage.Joystick, ptzPresenterImpl.api.getTrackControl().isPresent());
        }
        PtzView ptzView6 = ptzPresenterImpl.getView();
        if (ptzView6 != null) {
            PtzCommand ptzCommand = PtzCommand.iris;
            ptzView6.setAutoEnabled(ptzCommand, ptzPresenterImpl.api.getAutoControl(ptzCommand).isPresent());
        }
        PtzView ptzView7 = ptzPresenterImpl.getView();
        if (ptzView7 != null) {
            PtzCommand ptzCommand2 = PtzCommand.focus;
            ptzView7.setAutoEnabled(ptzCommand2, ptzPresenterImpl.api.getAutoControl(ptzCommand2).isPresent());
        }
        PtzView ptzView8 = ptzPresenterImpl.getView();
        if (ptzView8 != null) {
            ptzView8.setDimensionEnabled(PtzCommand.iris, ptzPresenterImpl.api.getIrisControl().isPresent());
        }
        PtzView ptzView9 = ptzPresenterImpl.getView();
        if (ptzView9 != null) {
            ptzView9.setDimensionEnabled(PtzCommand.focus, ptzPresenterImpl.api.getFocusControl().isPresent());
        }
        PtzView ptzView10 = ptzPresenterImpl.getView();
        if (ptzView10 != null) {
            ptzView10.setDimensionEnabled(PtzCommand.zoom, ptzPresenterImpl.api.getZoomControl().isPresent());
        }
        PtzView ptzView11 = ptzPresenterImpl.getView();
        if (ptzView11 != null) {
            ptzView11.setPointAndAreaEnabled(ptzPresenterImpl.api.getPanTiltControl().isPresent(), ptzPresenterImpl.api.getPtzControls().isPresent());
        }
        // The notice is added after all the enabling above; pages stay as set.
        if (!ptzPresenterImpl.api.isTrackingSupported()) {
            PtzView ptzView12 = ptzPresenterImpl.getView();
            if (ptzView12 != null) {
                ptzView12.showUnsupportedNotice();
            }
        }
        // Runs even when no view is attached.
        onSuccessAction.invoke();
    }
}
