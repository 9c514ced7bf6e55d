/*
 * Drives one camera's video between live and archive playback. play() starts the live URL,
 * setTimeRange() starts an archive URL at a given time and speed, and resume() attaches a
 * current-time source that suits the mode. All time sources share the timeSubscription slot, which
 * is disposed before each replacement and in stop(). onPlaybackEvent either restarts the archive
 * or stops at its end.
 */
package app.playback;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.utils.VideoCodec;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.camera.CameraScreen;
import app.filter.ArchiveAudioMapper;
import app.player.PresetsView;
import app.server.ServerClient;
import app.server.VideoFrameApi;
import app.util2.CommonUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import timber.log.Timber;

public final class PlaybackPresenter extends BaseVideoPlayer {
    /**
     * Reset to H264 on every archive start and returned by method().
     */
    private VideoCodec quality = VideoCodec.H264;
    private io.reactivex.rxjava3.disposables.Disposable timeSubscription;

    public PlaybackPresenter(ServerClient serverClient, CameraScreen cameraScreen, Camera camera, SnapshotCache snapshotCache) {
        super(serverClient, cameraScreen, camera, snapshotCache);
        EmptyDisposable disposed = EmptyDisposable.INSTANCE;
        // An already-disposed placeholder lets every dispose() call run before any real
        // subscription exists, with no null check.
        this.timeSubscription = disposed;
    }

    public void onPlaybackEvent(int i, String str) {
        // 123 restarts archive playback at the current time, 1 means the archive end was reached
        if (i == 123) {
            // stop() also disposes the time source and hides the intervals, so the archive
            // restarts at getTime() with the current speed from a clean state.
            stop();
            setTimeRange(getTime(), getSpeed());
        } else if (i == 1) {
            Timber.i("Archive end reach");
            stop();
            setPosition(getTime());
            getView().getArchiveState().hideIntervals();
            getView().showEmptyState();
        }
    }

    @Override
    public void play() {
        // Disposed first, so an archive time source cannot overwrite the time after the switch to
        // live.
        this.timeSubscription.dispose();
        setState(VideoPlayer.PlaybackMode.Live);
        String liveUrl = getClient().getUrlBuilder().getLiveUrl(getLiveSourceId());
        StringBuilder sb = new StringBuilder();
        sb.append("playLive ");
        sb.append((Object) getCamera().name);
        sb.append(", video url: ");
        sb.append((Object) liveUrl);
        Timber.i(sb.toString());
        PresetsView presetsView = getView().getVlcView();
        presetsView.play(liveUrl);
        // The stored time is reset to 0, while the seek listener gets the current time in epoch
        // milliseconds.
        setTime(0);
        Function1<Long, Unit> onSeek = getOnSeek();
        if (onSeek != null) {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            onSeek.invoke(Long.valueOf(Calendar.getInstance(timeZone).getTimeInMillis()));
        }
    }

    @Override
    public void setPlaying(boolean z) {
        getView().getVlcView().setPlaying(z);
    }

    @Override
    public void resume() {
        super.resume();
        getView().getArchiveState().clearSelection();
        VideoPlayer.PlaybackMode playbackMode = getCurrentState();
        switch (playbackMode) {
            case Live: {
                Timber.d("startUpdateCurrentTime");
                this.timeSubscription.dispose();
                // Ticks at once and then every 100 ms while subscribed. Each tick goes to
                // TimestampConsumer kind 0, and errors are only logged.
                io.reactivex.rxjava3.core.Observable<Long> interval = io.reactivex.rxjava3.core.Observable.interval(0L, 100L, TimeUnit.MILLISECONDS);
                io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainMaybe(interval).subscribe(new TimestampConsumer(this, 0), CurrentTimeErrorHandler.INSTANCE, Functions.EMPTY_ACTION);
                trackSubscription(subscription);
                this.timeSubscription = subscription;
                break;
            }
            case Archive: {
                Timber.Tree log = Timber.asTree();
                log.d("startAskCurrentTime");
                // A frame listener from the archive stream is preferred. The VLC view's own time
                // updates are used only when no listener is present.
                com.annimon.stream.Optional<VideoFrameApi.FrameListener> optional = getClient().openVideoStream(getArchSourceId()).getFrameSubscriptions();
                if (optional.isPresent()) {
                    VideoFrameApi.FrameListener frameListener = optional.get();
                    log.d("askCurrentTimeSSE");
                    // The filter and the consumer get the same LongRef, and the consumer writes
                    // each accepted timestamp into it.
                    Ref.LongRef longRef = new Ref.LongRef();
                    this.timeSubscription.dispose();
                    // retry(3, ...) resubscribes up to three times after non-EOF errors. An
                    // EOFException, or a fourth error, reaches TimestampConsumer kind 2.
                    io.reactivex.rxjava3.core.Observable<Long> filter = frameListener.currentTime(getCamera().uuid, getArchSourceId()).retry(3L, EofRetryPredicate.INSTANCE).filter(new ArchiveAudioMapper(longRef));
                    io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainMaybe(filter).subscribe(new CurrentTimeConsumer(this, longRef, 1), new TimestampConsumer(this, 2), Functions.EMPTY_ACTION);
                    trackSubscription(subscription);
                    this.timeSubscription = subscription;
                    break;
                }
                // When neither source is available, no new subscription starts and
                // timeSubscription stays as it was.
                if (getView().getVlcView().hasTimeUpdates()) {
                    log.d("askCurrentTimeFromSubtitles");
                    Ref.LongRef longRef2 = new Ref.LongRef();
                    this.timeSubscription.dispose();
                    io.reactivex.rxjava3.disposables.Disposable subscription = getView().getVlcView().getTimeUpdates().subscribe(new CurrentTimeConsumer(this, longRef2, 0), new TimestampConsumer(this, 1), Functions.EMPTY_ACTION);
                    trackSubscription(subscription);
                    this.timeSubscription = subscription;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setTimeRange(long j, int i) {
        setState(VideoPlayer.PlaybackMode.Archive);
        this.quality = VideoCodec.H264;
        // j is the archive start time and i the speed, matching onPlaybackEvent's getTime() and
        // getSpeed(). This method starts no time source; resume() attaches one.
        String archiveUrl = getClient().getUrlBuilder().getArchiveUrl(getArchSourceId(), getArchStorageId(), getCamera().uuid, j, i);
        StringBuilder sb = new StringBuilder();
        sb.append("playArchive, video url: ");
        sb.append(archiveUrl);
        Timber.i(sb.toString());
        PresetsView presetsView = getView().getVlcView();
        presetsView.play(archiveUrl);
    }

    @Override
    public VideoCodec method() {
        return this.quality;
    }

    @Override
    public void stop() {
        // The base stop runs first, then the VLC view and the interval overlay stop, and the time
        // source is disposed last. Disposing an already disposed subscription does nothing.
        super.stop();
        getView().getVlcView().stop();
        getView().getArchiveState().hideIntervals();
        this.timeSubscription.dispose();
    }
}
