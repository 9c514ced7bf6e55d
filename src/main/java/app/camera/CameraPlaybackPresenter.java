/*
 * Drives one camera's video screen. It picks a player for each stream, replacing the MJPEG or H26x
 * player as the stream or mode changes, and moves between live and archive streams. It also feeds
 * the archive timeline, retries after playback errors, and handles the speaker, PTZ and dewarp
 * toggles. The calls run in order: showArchive loads the camera and a resume point, attachView
 * creates a first player and the archive ids, start subscribes to camera states and loads the
 * stream list once, and streamsLoaded then picks a live or archive stream. stop records the player
 * mode and time for the next start, and detachView releases the player. The player field,
 * archiveId/storageId and the seekTime/playerMode pair are shared by these steps and by the
 * archive listener callbacks.
 */
package app.camera;

import android.os.Build;
import android.os.Bundle;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.ServerKind;
import com.pelrafen.an3.model.ServerSetting;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.model.axxonnext.Statistic;
import com.pelrafen.an3.utils.PlaybackMode;
import com.pelrafen.an3.utils.Prefs;
import com.pelrafen.an3.utils.Rotation;
import com.pelrafen.an3.utils.VideoCodec;
import com.pelrafen.an3.utils.media_export.MediaExport;

import event.CameraPlaybackState;

import app.media.HostUtils;
import app.presenter.BasePresenter;
import app.rentabex.RentaBexListener;
import app.rentabex.RentaBexPresenter;
import app.playback.VideoPlayer;
import app.playback.BaseVideoPlayer;
import app.playback.MjpegPlayer;
import app.playback.PlaybackPresenter;
import app.archive.ArchivePresenter;
import app.archive.ArchivePresenter2;
import app.archive.ArchiveListener;
import app.server.ServerClient;
import app.events2.EventBus;
import app.format.AnalyticsTracker;
import app.util2.CommonUtilsKt;
import app.storage2.Repository;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import ptz.control.PtzPresenter;
import timber.log.Timber;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CameraPlaybackPresenter extends BasePresenter<CameraScreen> implements CameraView, RentaBexListener {

    private final ServerClient mClient;
    protected Camera camera;

    private final EventBus rxBus;

    private final SnapshotCache cache;
    private final Prefs mPrefs;
    private final Repository mDatabase;
    private final RentaBexPresenter mRentaBex;

    /** In dewarp mode this is forced to MJPEG codec. False in all other modes. */
    private boolean dewarpActive;
    /**
     * Current player. createPlayer builds a new one on each codec or stream change, and every
     * caller stops the old one before replacing this field.
     */
    private VideoPlayer player;

    /** Live source id. */
    private String liveStreamId;
    /** camera ids to switch between on zoom */
    private List<String> cameraIds = Collections.emptyList();
    /** timestamps of archive frames, shown on the timeline */
    private final List<Long> archiveTimestamps = new ArrayList<>();

    /**
     * Resolution table indexed by the saved or chosen resolution preference; createPlayer falls
     * back to 480 for indices outside it.
     */
    private final int[] imageResolutions;

    /**
     * Last camera state shown. The state stream in start filters against it, so only real changes
     * reach the view.
     */
    private CameraState.State cameraState = CameraState.State.Online;
    /**
     * seekTime and playerMode are captured in stop (or set by showArchive) and consumed once by
     * streamsLoaded, which then resets them to 0 and null.
     */
    private long seekTime;
    private VideoPlayer.PlaybackMode playerMode = VideoPlayer.PlaybackMode.Live;

    /**
     * Error retry budget: showMessage counts down retriesLeft and showError refills it to this
     * value.
     */
    private final int maxRetries = 3;
    private int retriesLeft = maxRetries;

    /**
     * Owns the timeline and archive position; its listener is registered only in attachView and
     * only in live mode.
     */
    private ArchivePresenter archiveController;

    /** storage of the chosen archive */
    private String storageId = "";

    /**
     * Like storageId, held with the hosts prefix removed; only storageId gets the prefix added
     * back when passed to timestamp and export calls.
     */
    private String archiveId = "";

    /** available streams of the camera */
    private List<? extends VideoStreamInfo> streams = Collections.emptyList();

    /**
     * Pending retry timer from showMessage. It starts as EmptyDisposable, so stopPlayback can
     * dispose it before any retry has been scheduled and nothing happens.
     */
    private Disposable disposable = EmptyDisposable.INSTANCE;
    /**
     * Computed in showArchive; start shows either the PTZ controls or the fourth controls from it,
     * never both.
     */
    private boolean ptzControlsVisible;

    public CameraPlaybackPresenter(final ServerClient client,
                                   final EventBus rxBus,
                                   final SnapshotCache cache,
                                   Prefs prefs,
                                   Repository database,
                                   RentaBexPresenter rentaBex,
                                   AnalyticsTracker analytics,
                                   final int[] imageResolutions) {
        super();
        mClient = client;
        this.rxBus = rxBus;
        this.cache = cache;
        mPrefs = prefs;
        mDatabase = database;
        mRentaBex = rentaBex;
        this.imageResolutions = imageResolutions;

        // Created eagerly, so getArchiveState returns a usable controller before any view is
        // attached.
        archiveController = new ArchivePresenter2(client, analytics);
    }

    private VideoPlayer createPlayer(Statistic.StreamType streamType, int preferredResolution) {
        BaseVideoPlayer player;
        // MJPEG is chosen when dewarp is on, the stream is not H26x or is UNKNOWN, or the view's
        // settings ask for MJPEG. Because attachView passes UNKNOWN, the first player is always
        // MJPEG until a stream is chosen.
        boolean useMjpeg = dewarpActive ||
                !streamType.isH26x() ||
                Statistic.StreamType.UNKNOWN == streamType ||
                VideoCodec.MJPEG == (getView() == null ? null : getView().getSettings());
        if (useMjpeg) {
            player = new MjpegPlayer(mClient, getView(), getCamera(), cache);
        } else {
            player = new PlaybackPresenter(mClient, getView(), getCamera(), cache);
        }
        // isArchiveSupported is true when the view reports isLive; in that case the rate is fixed
        // at 10, otherwise the user's FPS limit applies.
        player.setTargetFps(isArchiveSupported() ? 10 : mPrefs.getFpsLimit());
        // The player reports its playback time through this callback; seekTo forwards positive
        // values to the archive timeline.
        player.setOnSeek(new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long seek) {
                seekTo(seek);
                return Unit.INSTANCE;
            }
        });
        // Any value of -1 or below means use the saved preference. Example: with a three-entry
        // table, index 1 picks imageResolutions[1], while index 5 (or a saved preference of 5)
        // gives 480.
        int resolution = preferredResolution <= -1 ?
                mPrefs.getImageResolution() :
                preferredResolution;
        player.seekToIndex(resolution >= 0 && resolution <= imageResolutions.length - 1
                ? imageResolutions[resolution]
                : 480);
        // Tells the RentaBex presenter which codec is now in use, so its state follows every
        // player swap, including those from switchToMjpegPlayer.
        mRentaBex.onPlayMethodChanged(useMjpeg ? VideoCodec.MJPEG : VideoCodec.H264);
        return player;
    }

    @Override public void onResolutionChosen(int i) {
        // i must be a valid index into imageResolutions; there is no range check here, unlike in
        // createPlayer.
        int resolution = imageResolutions[i];
        Timber.d("onResolutionChosen: " + resolution + " ");
        // Forces MJPEG first, keeping the old player's state; the explicit resolution below then
        // overrides whatever createPlayer applied from the preference.
        switchToMjpegPlayer(-1);
        player.seekToIndex(resolution);
    }

    @Override public void showMessage(int error, String msg) {
        // Playback failure handler: each call stops the player and uses up one retry.
        player.stop();
        // With maxRetries 3: the first error leaves 2 and schedules a retry, the second leaves 1
        // and schedules another, and the third reaches 0 and falls back to MJPEG at once. Later
        // errors keep taking the fallback branch until showError refills the count.
        if (--retriesLeft > 0) {
            // Waits 3 seconds, then delivers on the main thread and re-shows archive loading;
            // errors from the timer are ignored.
            Single<Long> timer = Single.timer(3, TimeUnit.SECONDS);
            Single<Long> scheduled = CommonUtilsKt.observeOnMainSingle(timer);
            ConsumerSingleObserver<Long> sub = new ConsumerSingleObserver<>(
                ignored -> {
                    Timber.i("Restart playback: " + retriesLeft + " attempts left");
                    archiveController.showLoading();
                },
                throwable -> {
                });
            scheduled.subscribe(sub);
            // Registered with the presenter's subscriptions and also kept in disposable, so
            // stopPlayback can cancel just this pending retry.
            addSubscription(sub);
            disposable = sub;
        } else {
            switchToMjpegPlayer(-1);
            Timber.i("Restart playback");
            archiveController.showLoading();
        }
    }

    @Override public void setZoom(float amount) {
        // Zoom gestures step through cameraIds; with fewer than two cameras there is nothing to
        // switch to.
        if (cameraIds.size() < 2) {
            return;
        }
        int oldCameraIndex = cameraIds.indexOf(getCamera().id);
        int newCameraIndex;
        // Negative amounts step back and positive ones step forward, wrapping at both ends. With
        // ids [a,b,c]: from a a negative amount gives c, and from c a positive amount gives a.
        // Zero keeps the same camera.
        if (amount < 0) {
            newCameraIndex = oldCameraIndex > 0 ? oldCameraIndex - 1 : cameraIds.size() - 1;
        } else if (amount > 0) {
            newCameraIndex = oldCameraIndex < cameraIds.size() - 1 ? oldCameraIndex + 1 : 0;
        } else {
            newCameraIndex = oldCameraIndex;
        }
        // When the current camera is not in the list, indexOf is -1 and no switch is posted.
        if (oldCameraIndex >= 0) {
            // The player's time and mode are carried to the next camera, so it opens at the same
            // moment and in the same mode; a missing mode is sent as an empty string.
            Bundle playerStateBundle = player.getState();
            long time = playerStateBundle.getLong("time");
            String playerState = playerStateBundle.getString("playerState");
            // 48 marks the last two arguments as defaults
            CameraPlaybackState msg = new CameraPlaybackState(
                cameraIds.get(newCameraIndex),
                time,
                cameraIds,
                playerState == null ? "" : playerState,
                0L,
                null,
                48);
            // The switch is posted on the bus rather than done here, so whoever handles
            // CameraPlaybackState opens the other camera.
            rxBus.post(msg);
        }
    }

    @Override public void attachView(CameraScreen mvpView) {
        // The camera must already be set, as showArchive does, because its name and id are read
        // next.
        super.attachView(mvpView);
        if (getView() != null) {
            getView().setSubtitle(getCamera().name);
        }

        // The saved rotation angle is matched against the Rotation values; a stored angle with no
        // match falls back to ANGLE_0.
        long id = mClient.getServer().getId().longValue();
        ServerSetting serverSetting = mDatabase.getServerSetting(id);
        ServerSetting.CameraSetting cameraSetting = serverSetting.getCameraSetting(getCamera().id);
        int mSavedRotation = cameraSetting.rotationAngle;
        Rotation rotation = null;
        for (Rotation candidate : Rotation.values()) {
            if (candidate.getValue() == mSavedRotation) {
                rotation = candidate;
                break;
            }
        }
        if (rotation == null) {
            rotation = Rotation.ANGLE_0;
        }

        if (getView() != null) {
            getView().showStatusText(rotation);
        }

        // The initial player uses UNKNOWN and the saved resolution, so it is always MJPEG;
        // onLiveStreamChosen or onArchiveChosen replaces it once streams load.
        player = createPlayer(Statistic.StreamType.UNKNOWN, -1);

        // The archive controller is attached to the archive view that the screen supplies.
        archiveController.attachView(mvpView.getArchiveState());

        // The archive source for the timeline is resolved only in live mode: the matching archive
        // if RentaBex finds one, otherwise the camera id. Both ids are stored without the hosts
        // prefix, and a missing storage becomes empty.
        if (isLiveMode()) {
            CameraList.StreamIdContainer archiveIds = mRentaBex.findMatchingArchive();
            String archiveStreamId = archiveIds == null ? null : archiveIds.id;
            archiveId = HostUtils.removeHostsPrefix(
                    archiveStreamId == null ? getCamera().id : archiveStreamId);
            String archiveStorage = archiveIds == null ? null : archiveIds.storage;
            storageId = HostUtils.removeHostsPrefix(archiveStorage == null ? "" : archiveStorage);
            archiveController.showEndTime(archiveId, storageId);
            // Registered only here, so the timeline, zoom and export callbacks below act only in
            // this mode.
            archiveController.addListener(archiveListener);
        }
    }

    @Override
    public void showStatus(Rotation rotationAngle) {
        // Persists a new rotation per camera in the server settings; the same value returns early,
        // with no save and no view update.
        Repository database = mDatabase;
        long id = mClient.getServer().getId().longValue();
        ServerSetting serverSetting = database.getServerSetting(id);

        ServerSetting.CameraSetting cameraSetting = serverSetting.getCameraSetting(getCamera().id);

        if (cameraSetting.rotationAngle == rotationAngle.getValue()) {
            return;
        }

        cameraSetting.rotationAngle = rotationAngle.getValue();
        serverSetting.putCameraSetting(cameraSetting);
        mDatabase.saveServerSetting(serverSetting);

        // For the H26x player the state is captured, playback stopped, the rotation applied, and
        // the state restored, so the stream resumes at the same point. The MJPEG player only needs
        // the view updated.
        if (player instanceof PlaybackPresenter) {
            Bundle state = player.getState();
            player.stop();
            if (getView() != null) {
                getView().showStatusText(rotationAngle);
            }
            player.pause();
            player.restoreState(state);
        } else {
            if (getView() != null) {
                getView().showStatusText(rotationAngle);
            }
        }
    }

    @Override public void detachView() {
        // The archive controller and view parts are detached first; the player is released while
        // the view is still attached, and only then is the base detach run.
        archiveController.detachView();
        if (getView() != null) {
            if (getView().getInfoSubject() != null) {
                getView().getInfoSubject().detachView();
            }
        }
        if (getView() != null) {
            if (getView().getVideoView() != null) {
                getView().getVideoView().detachView();
            }
        }

        player.release();
        super.detachView();
    }

    @Override public String getTitle() {
        return getCamera().id;
    }

    @Override public CameraControls getControls() {
        // The view uses this object as its speaker toggle; enabling it switches audio and saves
        // the preference.
        return speakerToggle;
    }

    @Override public void hideControls() {
        // Builds a JPEG image export request for the archive's current position. The storage gets
        // the hosts prefix back, and the bundle is handed to the view.
        Bundle archiveBundle = new Bundle();
        archiveBundle.putString("cameraId", getCamera().id);
        archiveBundle.putLong("begin", archiveController.getPosition());
        archiveBundle.putString("type", MediaExport.MediaKind.IMAGE.name());
        archiveBundle.putString("format", MediaExport.ExportFormat.jpg.name());
        archiveBundle.putString("storage_id", HostUtils.addHostsPrefix(storageId));
        if (getView() != null) {
            getView().restoreState(archiveBundle);
        }
    }

    @Override public CameraControls getPtzControls() {
        // The view uses this object as its PTZ/dewarp toggle; see ptzToggle below.
        return ptzToggle;
    }

    @Override public void setEnabledState(boolean enabled) {
        archiveController.setTimelineEnabled(enabled);
    }

    @Override public void showLoader() {
        if (getView() != null) {
            getView().showCamera(getCamera());
        }
    }

    @Override public void showError() {
        // A successful start resumes the player and restores the full retry budget for the next
        // failure.
        player.resume();
        retriesLeft = maxRetries;
    }

    @Override public void showProgress() {
        PlaybackMode state = PlaybackMode.Live;
        // Audio plays only in live mode and only when the speaker preference is on.
        player.setPlaying(isLiveMode() && mPrefs.isSpeakerEnabled());
        player.play();
        mRentaBex.onCameraStateChanged(state);
        // && binds before ||: true for any MJPEG player, or for H264 when the camera has more than
        // one stream. The result is passed to the view's setRecording.
        boolean multiplexMode = player.method() == VideoCodec.MJPEG ||
                player.method() == VideoCodec.H264 && streams.size() > 1;
        if (getView() != null) {
            getView().setRecording(multiplexMode);
        }
        if (getView() != null) {
            if (getView().getZoomControls() != null) {
                getView().getZoomControls().setEnabled2(false);
            }
        }
    }

    @Override public void start() {
        // The view's controls are set up from preferences and server capabilities before playback
        // starts.
        super.start();

        if (getView() != null) {
            if (getView().getControls() != null) {
                getView().getControls().setEnabled2(mPrefs.isSpeakerEnabled());
            }
        }
        if (getView() != null) {
            getView().setPlaying(mPrefs.getShowFps());
        }

        // Only servers that expose camera states get this subscription.
        if (mClient.getCameraStates().isPresent()) {
            // Reduces each state map to this camera's state, treating an absent camera as Online.
            // Only values that differ from the one last shown pass, and a change must hold for 2
            // seconds to reach the view on the main thread.
            Observable<CameraState.State> flow =
                mClient.getCameraStates().get()
                .getCameraStates()
                .map(cameraStates -> cameraStates.containsKey(getCamera().id)
                        ? cameraStates.get(getCamera().id)
                        : CameraState.State.Online)
                .filter(state -> cameraState != state)
                .debounce(2, TimeUnit.SECONDS);
            Disposable sub = CommonUtilsKt.observeOnMainObservable(flow).subscribe(
                state -> {
                    cameraState = state;
                    Timber.d("set state of camera " +
                        getCamera().name +
                        ": " +
                        cameraState);
                    if (getView() != null) {
                        getView().showState(cameraState);
                    }
                },
                throwable -> Timber.i("Camera State" + throwable.getMessage()),
                Functions.EMPTY_ACTION
            );
            addSubscription(sub);
        }

        if (getView() != null) {
            if (getView().getFourthControls() != null) {
                getView().getFourthControls().setVisible(!ptzControlsVisible);
            }
        }
        if (getView() != null) {
            if (getView().getPtzControls() != null) {
                getView().getPtzControls().setVisible(ptzControlsVisible);
            }
        }
        if (getView() != null) {
            if (getView().getResizeControls() != null) {
                getView().getResizeControls().setVisible(getCamera().location.validate());
            }
        }
        if (getView() != null) {
            if (getView().getMainControls() != null) {
                getView().getMainControls().setVisible(false);
            }
        }
        if (getView() != null) {
            if (getView().getSecondControls() != null) {
                getView().getSecondControls().setVisible(mClient.getAudio(getCamera().id)
                        .getAudioSources()
                        .isPresent());
            }
        }
        if (getView() != null) {
            if (getView().getControls() != null) {
                getView().getControls().setVisible(mClient.getAudio(getCamera().id)
                        .microphone()
                        .isPresent());
            }
        }

        // The player is held paused until streamsLoaded picks a stream and builds a new player.
        player.pause();
        archiveController.start();

        // The stream list is fetched only once per presenter: sorted with
        // VideoStreamInfo::compare, and an empty list is filtered out, so streamsLoaded runs only
        // with at least one stream. Errors go to the view.
        if (streams.isEmpty()) {
            Maybe<List<VideoStreamInfo>> streams = mClient.getServerInfo().getStreamInfo(getCamera().id)
                    .sorted(VideoStreamInfo::compare)
                    .toList()
                    .filter(list -> !list.isEmpty());
            Disposable sub = CommonUtilsKt.observeOnMainMaybe(streams).subscribe(
                this::streamsLoaded,
                throwable -> {
                    if (getView() != null) {
                        getView().showError(throwable);
                    }
                });
            addSubscription(sub);
        }
        // In live mode the frame times for the timeline's archive are reloaded on each start,
        // replacing the old list in place; errors are ignored.
        if (isLiveMode()) {
            Disposable timestampsSub = mClient.getArchive()
                    .getTimestamps(archiveId, HostUtils.addHostsPrefix(storageId))
                    .subscribe(timestamps -> {
                        archiveTimestamps.clear();
                        archiveTimestamps.addAll(timestamps);
                    }, throwable -> {
                    });
            addSubscription(timestampsSub);
        }
        if (getView() != null) {
            if (getView().getVideoView() != null) {
                getView().getVideoView().start();
            }
        }
        if (getView() != null) {
            if (getView().getFirstControls() != null) {
                getView().getFirstControls().setVisible(mClient.getMediaExports().isPresent());
            }
        }
        // Paired with setListener(null) in stop, so RentaBex callbacks arrive only while started.
        mRentaBex.setListener(this);
    }

    @Override public void stop() {
        super.stop();
        // The mode and time are read before stopping, so the next streamsLoaded can resume there.
        // valueOf needs the bundle to hold a valid PlaybackMode name.
        Bundle playerStateBundle = player.getState();
        playerMode = VideoPlayer.PlaybackMode.valueOf(playerStateBundle.getString("playerState"));
        seekTime = playerStateBundle.getLong("time");

        player.stop();
        archiveController.stop();
        if (getView() != null) {
            if (getView().getInfoSubject() != null) {
                getView().getInfoSubject().stop();
            }
        }
        if (getView() != null) {
            if (getView().getVideoView() != null) {
                getView().getVideoView().stop();
            }
        }
        // The timeline is disabled and the RentaBex listener cleared until the next start.
        archiveController.setTimelineEnabled(false);
        mRentaBex.setListener(null);
    }

    private void streamsLoaded(List<? extends VideoStreamInfo> streams) {
        // Runs on the main thread with a non-empty, sorted list; the list is also handed to
        // RentaBex.
        this.streams = streams;
        mRentaBex.setLiveStreams(streams);

        // When the view reports isLive, the first stream is always used, zoom is enabled if the
        // camera has archives, and seekTime/playerMode are left as they are.
        boolean archiveSupported = isArchiveSupported();
        if (archiveSupported) {
            onLiveStreamChosen(0);
            if (getView() != null) {
                if (getView().getZoomControls() != null) {
                    getView().getZoomControls()
                        .setEnabled2(!getCamera().archives.isEmpty());
                }
            }
            if (getView() != null && getView().isFullscreen()) showProgress();
            return;
        }

        // Finds the first archive flagged default, or -1 when there is none.
        int lastArchiveIndex = -1;
        for (int i = 0, len = getCamera().archives.size(); i < len; i++) {
            if (getCamera().archives.get(i).isDefault) {
                lastArchiveIndex = i;
                break;
            }
        }
        // && binds before ||: on AxxonNext an archive stream needs a default archive, while on
        // Intellect it always counts as present.
        ServerKind kind = mClient.getServer().getKind();
        // on AxxonNext the archive stream needs a default archive
        boolean archiveStreamExists = kind == ServerKind.AxxonNext && lastArchiveIndex >= 0
                || kind == ServerKind.Intellect;
        // A Live mode, or no usable archive, goes to live playback. When playerMode is null, as
        // after an earlier call, and an archive exists, the archive branch runs with no seek.
        if (VideoPlayer.PlaybackMode.Live == playerMode || !archiveStreamExists) {
            long serverId = mClient.getServer().getId().longValue();
            ServerSetting serverSetting = mDatabase.getServerSetting(serverId);
            ServerSetting.CameraSetting cameraSetting = serverSetting.getCameraSetting(
                    getCamera().id);
            // The live stream saved for this camera is preferred when it is still in the list.
            int liveSourceIndex = -1;
            for (int i = 0, len = streams.size(); i < len; i++) {
                VideoStreamInfo source = streams.get(i);
                if (Objects.equals(source.id, cameraSetting.liveStreamId)) {
                    liveSourceIndex = i;
                    break;
                }
            }
            // Otherwise the preferred-stream setting picks the end of the sorted list: 0 gives the
            // first stream and any other value the last. With three streams and a setting of 1,
            // index 2 is used.
            if (liveSourceIndex < 0) {
                liveSourceIndex = mPrefs.getPreferredStream() == 0 ?
                        0 : this.streams.size() - 1;
            }
            onLiveStreamChosen(liveSourceIndex);
            if (getView() != null) {
                if (getView().getZoomControls() != null) {
                    getView().getZoomControls().setEnabled2(false);
                }
            }
        } else {
            // The archive is always selected first; afterwards a Stopped mode resets the timeline
            // before seeking, while an Archive mode seeks first and then shows loading.
            onArchiveChosen(lastArchiveIndex);

            VideoPlayer.PlaybackMode stopped = VideoPlayer.PlaybackMode.Stopped;
            if (stopped == playerMode) {
                archiveController.zoomIn();
                archiveController.reset();

                if (seekTime != 0) {
                    archiveController.seekTo(seekTime);
                }
            } else if (VideoPlayer.PlaybackMode.Archive == playerMode) {
                if (seekTime != 0) {
                    archiveController.seekTo(seekTime);
                }
                archiveController.zoomIn();
                archiveController.showLoading();
            }
        }
        // The resume point is used only once.
        seekTime = 0;
        playerMode = null;
    }

    /**
     * True only while a view is attached and reports isLive.
     */
    private final boolean isArchiveSupported() {
        return getView() != null && getView().isLive();
    }

    /**
     * Also true when no view is attached.
     */
    private final boolean isLiveMode() {
        return !isArchiveSupported();
    }

    @Override public void onLiveStreamChosen(int streamChosen) {
        // streamChosen must be a valid index into the loaded streams; with an empty list this
        // throws.
        VideoStreamInfo liveStream = streams.get(streamChosen);
        liveStreamId = liveStream.id;

        Timber.d("onLiveStreamChosen: " + liveStreamId);

        // The old player is stopped and a new one built for this stream's type, then sent the live
        // id together with the current archive and storage ids.
        player.stop();
        player = createPlayer(liveStream.stat.getStreamType(), -1);
        player.sendCommand(liveStreamId, archiveId, storageId);
        archiveController.hideLoading();
        // Loading is hidden and then shown again, which restarts the indicator for the new stream.
        archiveController.showLoading();
        if (getView() != null) {
            if (getView().getZoomControls() != null) {
                getView().getZoomControls().setEnabled2(false);
            }
        }
    }

    @Override public void onArchiveChosen(int chosenArchiveStreamIdx) {
        // With no archives or a negative index (no default archive), nothing changes.
        if (getCamera().archives.isEmpty() || chosenArchiveStreamIdx < 0) {
            return;
        }
        CameraList.StreamIdContainer archiveSource =
                getCamera().archives.get(chosenArchiveStreamIdx);
        // The codec is learned from the live stream whose id equals the archive id without the
        // hosts prefix; when there is no match or no type, H264 is assumed.
        VideoStreamInfo currentStream = null;
        for (VideoStreamInfo input : streams) {
            if (Objects.equals(input.id, HostUtils.removeHostsPrefix(archiveSource.id))) {
                currentStream = input;
                break;
            }
        }
        boolean archiveIsH26x = true;
        Statistic.StreamType currentType;
        Boolean h26x;
        if (currentStream != null && currentStream.stat != null
                && (currentType = currentStream.stat.getStreamType()) != null
                && (h26x = currentType.isH26x()) != null) {
            archiveIsH26x = h26x;
        }
        VideoCodec codec = archiveIsH26x ? VideoCodec.H264 : VideoCodec.MJPEG;

        // Both ids are updated before the new player is built, so sendCommand and showStartTime
        // use the chosen archive.
        storageId = HostUtils.removeHostsPrefix(archiveSource.storage);
        archiveId = HostUtils.removeHostsPrefix(archiveSource.id);
        Timber.d("onArchiveStreamChosen: " + storageId);

        Statistic.StreamType streamType = codec == VideoCodec.MJPEG ?
            Statistic.StreamType.MJPEG :
            Statistic.StreamType.H264;
        player.stop();
        player = createPlayer(streamType, -1);
        // The current live stream id is sent as well, so the player keeps both sources.
        player.sendCommand(liveStreamId, archiveId, storageId);

        archiveController.showStartTime(archiveId, storageId);
        if (getView() != null) {
            if (getView().getZoomControls() != null) {
                getView().getZoomControls().setEnabled2(true);
            }
        }
    }

    // seek requested from the archive timeline
    public void seekPlayer(long time, int rate) {
        // Called from the archive listener when the timeline zooms; it applies the new time and
        // rate to the player and marks the screen as in archive mode.
        player.setPlaying(isLiveMode() && mPrefs.isSpeakerEnabled());
        player.setTimeRange(time, rate);

        refreshArchiveControls();
    }

    private void seekTo(long timestamp) {
        // Positions of 0 or below coming from the player are not pushed to the timeline.
        if (timestamp > 0) {
            archiveController.setPosition(timestamp);
        }
    }

    private void refreshArchiveControls() {
        // Marks archive mode for RentaBex. Zoom follows the same rule as in showProgress but
        // counts archives: MJPEG, or H264 with more than one archive.
        mRentaBex.onCameraStateChanged(PlaybackMode.Archive);
        boolean zoomEnabled = player.method() == VideoCodec.MJPEG ||
                player.method() == VideoCodec.H264 && getCamera().archives.size() > 1;
        if (getView() != null) {
            getView().setRecording(zoomEnabled);
        }
        if (getView() != null) {
            if (getView().getZoomControls() != null) {
                getView().getZoomControls().setEnabled2(true);
            }
        }
    }

    public void stopPlayback() {
        player.stop();
        refreshArchiveControls();
        // Also cancels a pending retry from showMessage, so a stopped archive is not restarted 3
        // seconds later.
        disposable.dispose();
    }

    @Override public ArchivePresenter getArchiveState() {
        return archiveController;
    }

    @Override public final boolean showArchive(
        String cameraId,
        long timeMillis,
        List<String> cameraIdsList_,
        VideoPlayer.PlaybackMode playerState
    ) {
        Camera camera;
        // Blocks the calling thread until the server returns the camera; any failure returns false
        // and leaves all fields as they were.
        try {
            camera = mClient.getServerInfo()
                    .getCamera(cameraId)
                    .blockingGet();
        } catch (Exception e1) {
            return false;
        }
        this.camera = camera;
        // RentaBex is initialised with the server id and this camera before any view is attached.
        mRentaBex.init(mClient.getServer().getId().longValue(), getCamera());

        // Until a stream is chosen, the camera id stands in for the live stream id.
        this.liveStreamId = getCamera().id;
        // The resume point is 3 seconds before the requested time, never below 0: 10000 gives
        // 7000, and 2000 gives 0.
        this.seekTime = Math.max(timeMillis - 3*1000, 0);
        this.cameraIds = cameraIdsList_;
        this.playerMode = playerState;

        ptzControlsVisible = mClient.getCameraControl().isPtzCamera(getCamera());

        return true;
    }

    protected final Camera getCamera() {
        return camera;
    }

    public final ServerClient getClient() {
        return mClient;
    }

    public final Prefs getPrefs() {
        return mPrefs;
    }

    public RentaBexPresenter getRentaBex() {
        return mRentaBex;
    }

    /**
     * Archive timeline callbacks, registered in attachView in live mode only.
     */
    private final ArchiveListener archiveListener = new ArchiveListener() {
        @Override public void onPreviewInterval(TimeInterval interval) {
            if (getView() != null) {
                getView().showInterval(interval);
            }
        }

        @Override public void onRangeChanged(long begin, long end, long position) {
            if (getView() != null) {
                // Passes the presenter's timestamp list, which start refills in place; picks on
                // the timeline seek the archive controller.
                getView().loadTimeline(
                    begin,
                    end,
                    position,
                    archiveTimestamps,
                    new Function1<Long, Unit>() {
                    @Override public Unit invoke(Long position) {
                        archiveController.seekTo(position);
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        // A timeline zoom becomes a new time range and rate for the player.
        @Override public void onZoomChanged(long time, int rate) {
            seekPlayer(time, rate);
        }

        @Override public void onRefresh() {
            showProgress();
        }

        // Builds an MP4 video export request for the selected interval. It uses the archive id,
        // where hideControls uses the camera id, and then disables the first controls.
        @Override public void onArchiveSelected(TimeInterval interval) {
            Bundle archiveBundle = new Bundle();
                archiveBundle.putString("cameraId", archiveId);
                archiveBundle.putLong("begin", interval.getBegin());
                archiveBundle.putLong("end", interval.getEnd());
                archiveBundle.putString("type", MediaExport.MediaKind.VIDEO.name());
                archiveBundle.putString("format", MediaExport.ExportFormat.mp4.name());
                archiveBundle.putString("storage_id", HostUtils.addHostsPrefix(storageId));
            if (getView() != null) {
                getView().restoreState(archiveBundle);
            }
            if (getView() != null) {
                if (getView().getFirstControls() != null) {
                    getView().getFirstControls().setEnabled2(false);
                }
            }
        }

        @Override public void onPositionChanged(long keptPosition) {
            // The player is moved first, then the archive state and zoom controls are refreshed.
            player.setPosition(keptPosition);
            refreshArchiveControls();
        }

        @Override public void onStop() {
            stopPlayback();
        }
    };
    /**
     * The base toggle state is updated first, then audio is switched on the player and saved for
     * the next start and showProgress.
     */
    private final CameraControls speakerToggle = new CameraControlsImpl() {
        @Override public void setEnabled2(boolean enabled) {
            super.setEnabled2(enabled);
            player.setPlaying(enabled);
            getPrefs().setSpeakerEnabled(enabled);
        }

        @Override public void setTitle(String title) {

        }
    };

    private final CameraControls ptzToggle = new CameraControlsImpl() {
        @Override public void setEnabled2(boolean enabled) {
            super.setEnabled2(enabled);
            // A PTZ camera toggles PTZ; any other camera toggles dewarp.
            if (getClient().getCameraControl().isPtzCamera(getCamera())) {
                if (enabled) {
                    Timber.d("activate ptz");
                    CameraScreen view = CameraPlaybackPresenter.this.getView();
                    if (view != null) {
                        PtzPresenter mInfoSubject = view.getInfoSubject();
                        if (mInfoSubject != null) {
                            // Opens PTZ for the camera with callbacks bound to this presenter.
                            mInfoSubject.openCamera(getCamera(),
                                new ShowControlsAction(CameraPlaybackPresenter.this),
                                new PtzStatusLogger(CameraPlaybackPresenter.this));
                        }
                    }
                } else {
                    Timber.d("deactivate ptz");
                    // Turning PTZ off disables the view's PTZ controls and disposes the PTZ
                    // subscriptions.
                    CameraScreen view = CameraPlaybackPresenter.this.getView();
                    if (view != null) {
                        CameraControls mPtzControls = view.getPtzControls();
                        if (mPtzControls != null) {
                            mPtzControls.setEnabled2(false);
                        }
                    }

                    CameraScreen view2 = CameraPlaybackPresenter.this.getView();
                    if (view2 != null) {
                        PtzPresenter mInfoSubject = view2.getInfoSubject();
                        if (mInfoSubject != null) {
                            mInfoSubject.disposeSubscriptions();
                        }
                    }
                }
            } else {
                // On Android versions before 7.0 (API level N), dewarp needs a player swap. On
                // newer versions only the controls and the value passed to seekToIndex below
                // change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Set before the swap so that createPlayer forces MJPEG while dewarp is on and
                    // allows H26x again once it is off.
                    dewarpActive = enabled;
                    if (enabled) {
                        // Use MJPEG to support dewarp and select H264 when exit
                        switchToMjpegPlayer(4);
                        // switchToMjpegPlayer does nothing if the player is already MJPEG; the
                        // loader is shown either way.
                        if (CameraPlaybackPresenter.this.getView() != null) {
                            CameraPlaybackPresenter.this.getView().showLoader();
                        }
                    } else {
                        getRentaBex().onPlayMethodChanged(VideoCodec.H264);
                        // Leaving dewarp reports H264 and rebuilds from the first stream, which
                        // must exist.
                        onLiveStreamChosen(0);
                    }
                }
                Timber.d("activateDewarp: " + enabled + ", method=" +
                        player.method());
                CameraScreen view = CameraPlaybackPresenter.this.getView();
                if (view != null) {
                    if (view.getFourthControls() != null) {
                        view.getFourthControls().setEnabled2(enabled);
                    }
                }
                // Passes 4000 when dewarp is on and 720 when it is off, replacing any resolution
                // set earlier.
                player.seekToIndex(enabled ? 4000 : 720);
            }
        }
    };

    private void switchToMjpegPlayer(int resIndex) {
        // Does nothing if the player is already MJPEG; otherwise the state is carried over so the
        // new player continues from the same point.
        if (player.method() != VideoCodec.MJPEG) {
            Timber.d("Switch playback to MJPEG");
            Bundle state = player.getState();
            player.stop();
            player = createPlayer(Statistic.StreamType.MJPEG, resIndex);
            player.restoreState(state);
        }
    }

    /**
     * Accessors for CameraListConsumer: the frame times for the timeline, a retry reload, the
     * loaded streams and a changed camera state, each doing what the presenter does with them.
     */
    static void setArchiveTimestamps(CameraPlaybackPresenter presenter, List<Long> timestamps) {
        // Same refill as the timestamp subscription in start.
        presenter.archiveTimestamps.clear();
        presenter.archiveTimestamps.addAll(timestamps);
    }

    static void restartPlayback(CameraPlaybackPresenter presenter, Long tick) {
        // Same body as the success branch of the retry timer in showMessage.
        Timber.i("Restart playback: " + presenter.retriesLeft + " attempts left");
        presenter.archiveController.showLoading();
    }

    static void onStreamsLoaded(CameraPlaybackPresenter presenter, List<? extends VideoStreamInfo> streams) {
        presenter.streamsLoaded(streams);
    }

    /** This camera's state in a state map (Online when it is missing), as unnamed/CloudRequestFunction calls it. */
    public static CameraState.State handleMap(CameraPlaybackPresenter presenter, java.util.Map<String, CameraState.State> states) {
        // Same rule as the map step of the state stream in start.
        String id = presenter.getCamera().id;
        return states.containsKey(id) ? states.get(id) : CameraState.State.Online;
    }

    static void setCameraState(CameraPlaybackPresenter presenter, CameraState.State state) {
        // Same as the state subscription in start, without its change filter or debounce.
        presenter.cameraState = state;
        Timber.d("set state of camera " + presenter.getCamera().name + ": " + state);
        if (presenter.getView() != null) {
            presenter.getView().showState(state);
        }
    }
}
