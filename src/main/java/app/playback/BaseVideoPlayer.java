/*
 * Keeps the shared state of a camera player: the server client, screen, camera, snapshot cache,
 * playback mode, speed, last frame time and the stream ids that subclasses read through protected
 * getters. Still images arrive in two ways: setPosition asks the archive for one frame at a given
 * time, and pause shows a cached camera snapshot or fetches one live frame and caches it. Archive
 * requests go into a composite that stop and release cancel. The live snapshot request has its own
 * disposable, which the next pause and release cancel. getState and restoreState save and replay
 * mode, time and speed through a Bundle.
 */
package app.playback;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.camera.CameraScreen;
import app.mjpeg.BitmapFrame;
import app.mjpeg.BitmapFrameMapper;
import app.mjpeg.MjpegUtils;
import app.server.ServerClient;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public abstract class BaseVideoPlayer implements VideoPlayer {
    private final String snapshotKey;
    private final ServerClient client;
    private final CameraScreen view;
    private final Camera camera;
    private final SnapshotCache snapshotCache;
    /**
     * Playback speed; restoreState falls back to 1 when the bundle holds no speed.
     */
    private int speed = 1;
    /**
     * Every player starts Stopped; MjpegPlayer moves it to Live or Archive when frames arrive, and
     * stop() moves it back.
     */
    private PlaybackMode state = PlaybackMode.Stopped;
    protected MjpegUtils mjpegUtils;
    /**
     * Holds only the live snapshot request from pause(); it is not in archiveSubscriptions, so
     * stop() leaves it running and only release() or the next pause() cancels it.
     */
    private io.reactivex.rxjava3.disposables.Disposable subscription;
    /**
     * Every request passed to trackSubscription, cancelled together by stop() and release().
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable archiveSubscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Both ids start empty and are set by the sendCommand call in the constructor.
     */
    private String liveSourceId = "";
    private String archSourceId = "";
    private String archStorageId;

    protected final String getArchStorageId() {
        return archStorageId;
    }

    protected final String getArchSourceId() {
        return archSourceId;
    }

    protected final String getLiveSourceId() {
        return liveSourceId;
    }

    /**
     * Width cap stored by seekToIndex; getRequestWidth combines it with the screen value.
     */
    private int requestWidth = 0;

    public BaseVideoPlayer(
        ServerClient client, CameraScreen view, Camera camera, SnapshotCache snapshotCache
    ) {
        this.client = client;
        this.view = view;
        this.camera = camera;
        this.snapshotCache = snapshotCache;

        // Starts as EmptyDisposable.INSTANCE so pause() and release() can call dispose() before any
        // snapshot request has been made.
        subscription = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE;
        // Built the same way as the key in pause(), so both read and write one cache entry per
        // server and camera.
        snapshotKey = snapshotCache.makeKey(client.getServer().getId().longValue(), camera.id);
        // The starting frame has time 0 and the bitmap last cached for this camera; stop() and the
        // failure handlers show it until a loaded frame replaces it.
        frame = new BitmapFrame(0L, snapshotCache.get(snapshotKey));
        // Starts at the screen value, so getRequestWidth returns that value until seekToIndex
        // lowers it.
        requestWidth = view.getOrientation();
        // Uses the camera id for live and, through the fallback, for archive too, with an empty
        // storage id, until a later sendCommand sets other ids.
        sendCommand(camera.id, "", "");
    }

    @Override
    public final void sendCommand(String liveId, String archiveId, String archiveStorageId) {
        liveSourceId = liveId;
        // An empty archive id falls back to the live id: sendCommand("cam", "", "") reads the
        // archive from "cam".
        archSourceId = archiveId.length() > 0 ? archiveId : liveId;
        archStorageId = archiveStorageId;
        // MjpegUtils is rebuilt on each call, so streams opened afterwards use the new ids.
        mjpegUtils = new MjpegUtils(client, liveId, archiveId);
    }

    public final SnapshotCache getSnapshotCache() {
        return snapshotCache;
    }

    public final Camera getCamera() {
        return camera;
    }

    public final ServerClient getClient() {
        return client;
    }

    public final CameraScreen getView() {
        return view;
    }

    protected final int getSpeed() {
        return speed;
    }

    protected final String getSnapshotKey() {
        return snapshotKey;
    }

    public void setTargetFps(int fps) {
    }

    @Override
    public void setPlaying(boolean noAudio) {
    }

    @Override
    public void seekToIndex(int requestWidth) {
        // Only stores the width; MjpegPlayer overrides this to restart the running stream so the
        // new width takes effect.
        this.requestWidth = requestWidth;
    }

    private final String formatTime(long time) {
        return new AxxonNextDateTime(time).toLocalDateTimeString();
    }

    @Override
    public void setPosition(final long time) {
        // A time of zero or less is ignored, so restoring a Stopped state with no saved time
        // requests nothing.
        if (time <= 0L) {
            return;
        }
        Timber.i("navigate archive to " + formatTime(time));
        // Interactive mode stays on until a result handler turns it off; onArchiveSnapshotFailed
        // does this on error.
        view.setInteractive(true);
        // One frame from the archive source at the capped width and the given time, read from the
        // current storage and turned into a frame by VideoFrameMapper.
        io.reactivex.rxjava3.core.Single snapshot = client
            .openVideoStream(archSourceId)
            .getVideoFrame(
                getRequestWidth(),
                time,
                archStorageId
            )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .flatMap(VideoFrameMapper.INSTANCE)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation());
        io.reactivex.rxjava3.disposables.Disposable subscription = CommonUtilsKt.observeOnMainSingle(snapshot)
            .subscribe(
                new SwitchConsumer(this, 0),
                error -> onArchiveSnapshotFailed(this, time, (Throwable) error)
            );
        // Tracked with the archive requests, so stop() or release() cancels a seek that is still
        // in flight.
        trackSubscription(subscription);
    }

    private BitmapFrame frame;
    private Function1<? super Long, Unit> onSeek;

    protected final BitmapFrame getFrame() {
        return frame;
    }

    protected final void setFrame(BitmapFrame frame) {
        this.frame = frame;
    }

    protected final PlaybackMode getCurrentState() {
        return state;
    }

    protected final void setState(PlaybackMode state) {
        this.state = state;
    }

    public void setOnSeek(Function1<? super Long, Unit> onSeek) {
        this.onSeek = onSeek;
    }

    public Function1<Long, Unit> getOnSeek() {
        return (Function1<Long, Unit>) onSeek;
    }

    protected final void setTime(long time) {
        this.lastTime = time;
    }

    protected final long getTime() {
        return lastTime;
    }

    private long lastTime;

    @Override
    public void release() {
        // clear() disposes every tracked request and leaves the composite usable.
        archiveSubscriptions.clear();
        subscription.dispose();
    }

    @Override
    public void restoreState(Bundle savedState) {
        // The bundle must hold a playerState written by getState; Enum.valueOf throws for a
        // missing or unknown name.
        String playerState = savedState.getString("playerState");
        PlaybackMode state = PlaybackMode.valueOf(playerState);
        lastTime = savedState.getLong("time");
        speed = savedState.getInt("speed", 1);
        // Each mode replays what produced it: Live restarts the live stream, Archive resumes at
        // the saved time and speed, and Stopped asks for the archive frame at that time, which
        // setPosition skips when the time is 0 or less.
        switch (state) {
            case Live:
                play();
                break;
            case Archive:
                setTimeRange(lastTime, speed);
                break;
            case Stopped:
                setPosition(lastTime);
                break;
            default:
                break;
        }
    }

    @Override
    public Bundle getState() {
        final Bundle state = new Bundle();
        // Keys match the ones read back in restoreState.
        state.putString("playerState", this.state.name());
        state.putLong("time", lastTime);
        state.putInt("speed", speed);
        return state;
    }

    @Override
    public void pause() {
        Timber.i("\u2730 snapshot start " + camera.name);

        String key = snapshotCache.makeKey(client.getServer().getId().longValue(), camera.id);
        // Looks up the cached snapshot within a seven-day window.
        final Bitmap cachedBitmap = snapshotCache.getRecent(key, 7L, TimeUnit.DAYS);
        // A bitmap one pixel wide or less counts as no snapshot, so a new one is fetched.
        final boolean hasCachedFrame = cachedBitmap != null && cachedBitmap.getWidth() > 1;
        if (hasCachedFrame) {
            view.showBitmap(cachedBitmap, true);
            showCachedInfo(cachedBitmap);
        } else {
            // Cancels any earlier snapshot request so that only one runs at a time.
            subscription.dispose();
            // Takes the first frame of the live stream at the capped width, or an error if the
            // stream ends without one, then decodes it into a BitmapFrame and passes it through
            // StateMapper.
            io.reactivex.rxjava3.core.Single snapshot = client
                .openVideoStream(liveSourceId)
                .getVideoFrameAt(getRequestWidth(),
                    1F)
                .firstOrError()
                .map(BitmapFrameMapper::decode)
                .map(StateMapper.INSTANCE);
            // The result goes to onCachedSnapshotLoaded along with the key built above.
            subscription = CommonUtilsKt.observeOnMainSingle(snapshot)
                .doOnSubscribe(new SwitchConsumer(this, 1))
                .subscribe(
                    frame -> onCachedSnapshotLoaded(this, key, (BitmapFrame) frame),
                    new SwitchConsumer(this, 2)
                );
        }
    }

    @Override
    public void resume() {
        Timber.i("\u25b6 start video: " + camera.name);
        // Ends the interactive snapshot mode and drops any archive selection; MjpegPlayer calls
        // this when the first frame of a new mode arrives.
        view.setInteractive(false);
        view.getArchiveState().clearSelection();
    }

    @Override
    public void stop() {
        Timber.i("\u25a0 stop: " + camera.name);
        view.getArchiveState().hideIntervals();
        // Shows the last held frame again in place of the stream.
        view.showBitmap(frame.getBitmap(), true);
        showCachedInfo(frame.getBitmap());
        state = PlaybackMode.Stopped;
        archiveSubscriptions.clear();
        // A new composite replaces the cleared one, so requests tracked after stop() start in an
        // empty set.
        archiveSubscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    /**
     * Returns its argument so callers can keep it as well, as MjpegPlayer does for its video and
     * audio streams.
     */
    protected final io.reactivex.rxjava3.disposables.Disposable trackSubscription(io.reactivex.rxjava3.disposables.Disposable disposable) {
        archiveSubscriptions.add(disposable);
        return disposable;
    }

    public int getRequestWidth() {
        // Smaller of the stored width and the screen value: with 640 stored and 1080 from the
        // screen, 640 is requested.
        return Math.min(requestWidth, view.getOrientation());
    }

    private final void showFrameInfo(BitmapFrame frame, int requestWidth) {
        // A null bitmap prints its sizes as null, giving "Real size: nullxnull".
        StringBuilder play = new StringBuilder()
            .append("Format: snapshot\n")
            .append("Time: ")
            .append(new Date(frame.getTime()).toLocaleString())
            .append('\n')
            .append("Request size: ")
            .append(requestWidth + "\n")
            .append("Real size: ")
            .append(frame.getBitmap() == null ? null : frame.getBitmap().getWidth())
            .append('x')
            .append(frame.getBitmap() == null ? null : frame.getBitmap().getHeight())
            .append('\n');
        view.appendInfo(play);
    }

    private final void showCachedInfo(Bitmap frame) {
        if (frame == null) {
            return;
        }
        StringBuilder info = new StringBuilder()
            .append("Format: cached snapshot\n")
            .append("Real size: ")
            .append(frame.getWidth())
            .append('x')
            .append(frame.getHeight())
            .append('\n');
        view.appendInfo(info);
    }

    public static void onArchiveSnapshotFailed(BaseVideoPlayer this$0, long time, Throwable error) {
        // Error handler of setPosition: shows the held frame again and leaves interactive mode.
        Timber.e(error, "\u2730 snapshot failed: " + this$0.camera.name + " for time " + this$0.formatTime(time));
        // shows the bitmap with the default value of the second argument
        CameraScreen.DefaultImpls.showBitmap$default(this$0.view, this$0.frame.getBitmap(), false, 2, null);
        this$0.showCachedInfo(this$0.frame.getBitmap());
        this$0.view.setInteractive(false);
    }

    public static void onSnapshotError(BaseVideoPlayer this$0, Throwable error) {
        this$0.view.setInteractive(false);
        Timber.e("\u26a0 showError get snapshot " + this$0.camera.name);
    }

    /**
     * Takes the disposable of a starting request; shows the held frame and enters interactive mode
     * while the request runs.
     */
    public static void onSnapshotSubscribed(BaseVideoPlayer this$0, io.reactivex.rxjava3.disposables.Disposable it) {
        this$0.view.showBitmap(this$0.frame.getBitmap(), true);
        this$0.showCachedInfo(this$0.frame.getBitmap());
        this$0.view.setInteractive(true);
    }

    public static void onSnapshotLoaded(BaseVideoPlayer this$0, BitmapFrame frame) {
        Timber.i("\u2730 snapshot loaded " + this$0.camera.name + " for time " + this$0.formatTime(frame.getTime()));
        CameraScreen.DefaultImpls.showBitmap$default(this$0.view, frame.getBitmap(), false, 2, null);
        this$0.showFrameInfo(frame, this$0.getRequestWidth());
        this$0.view.setInteractive(false);
        // Stores the frame time so that getState saves it and onSeek reports it.
        this$0.lastTime = frame.getTime();
        Function1<? super Long, Unit> onSeek = this$0.onSeek;
        if (onSeek != null) {
            onSeek.invoke(frame.getTime());
        }
    }

    public static void onCachedSnapshotLoaded(BaseVideoPlayer this$0, String snapshotKey, BitmapFrame frame) {
        Timber.i("\u2730 snapshot loaded " + this$0.camera.name + " for time " + this$0.formatTime(frame.getTime()));
        // The frame and the cache entry are updated whatever the mode.
        this$0.frame = frame;
        this$0.snapshotCache.put(snapshotKey, frame.getBitmap());
        // If playback moved to Live or Archive while the request ran, the snapshot is kept but not
        // shown.
        if (this$0.state == PlaybackMode.Stopped) {
            this$0.view.setInteractive(false);
            CameraScreen.DefaultImpls.showBitmap$default(this$0.view, frame.getBitmap(), false, 2, null);
            this$0.showFrameInfo(this$0.frame, this$0.getRequestWidth());
            Function1<? super Long, Unit> onSeek = this$0.onSeek;
            if (onSeek != null) {
                // Reports the stored lastTime, not the snapshot's own time.
                onSeek.invoke(this$0.lastTime);
            }
        }
    }
}
