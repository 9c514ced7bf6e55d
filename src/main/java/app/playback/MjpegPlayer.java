/*
 * Plays a camera as MJPEG frames: play() opens the live stream, setTimeRange opens the archive
 * stream and, at speed 1, archive audio, and setPlaying opens live audio. subscribeVideo and
 * subscribeAudio cancel the previous stream of their type, track the new one with the base archive
 * requests and keep it in videoDisposable or audioDisposable, both of which stop() disposes. Each
 * video frame goes to onVideoFrame. It shows the frame, reports its time, writes the format, FPS
 * and titles into the info panel, and on the first frame of a new mode switches the state and
 * caches the frame.
 */
package app.playback;

import app.audio.ArchiveAudioMapper;
import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.camera.CameraScreen;
import app.camera.EmptyErrorConsumer;
import app.mjpeg.BitmapFrame;
import app.mjpeg.FpsCounter;
import app.server.AudioApi;
import app.server.ServerClient;
import com.annimon.stream.Optional;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.utils.VideoCodec;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableRetryWhen;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class MjpegPlayer extends BaseVideoPlayer {
    private final FpsCounter fpsCounter;
    private final AudioApi audioApi;
    /**
     * Both start as EmptyDisposable so the first subscribe and stop() can dispose them without a
     * null check.
     */
    private io.reactivex.rxjava3.disposables.Disposable videoDisposable;
    private io.reactivex.rxjava3.disposables.Disposable audioDisposable;
    private boolean noAudio;

    /**
     * Frame rate asked of the live stream; setTargetFps changes it for the next play() only, and
     * archive streams always use 30.
     */
    private int targetFps = 30;

    public MjpegPlayer(
        ServerClient client, CameraScreen view,
        Camera camera, SnapshotCache snapshotCache
    ) {
        super(client, view, camera, snapshotCache);
        videoDisposable = EmptyDisposable.INSTANCE;
        audioDisposable = EmptyDisposable.INSTANCE;
        fpsCounter = new FpsCounter();
        // Fetched once, with the live id that the base constructor set to the camera id.
        audioApi = client.getAudio(getLiveSourceId());
    }

    public static void onVideoFrame(MjpegPlayer this$0, PlaybackMode desiredState, BitmapFrame bitmapVideoFrame) {
        this$0.setFrame(bitmapVideoFrame);
        this$0.setTime(bitmapVideoFrame.getTime());
        CameraScreen.DefaultImpls.showBitmap$default(this$0.getView(), bitmapVideoFrame.getBitmap(), false, 2, null);
        Function1<Long, Unit> onSeek = this$0.getOnSeek();
        if (onSeek != null) {
            onSeek.invoke(this$0.getTime());
        }

        this$0.fpsCounter.tick();
        final int fps = this$0.fpsCounter.getFps();

        StringBuilder play = new StringBuilder()
            .append("Format: ").append(VideoCodec.MJPEG.name())
            .append('\n')
            .append("FPS: ").append(fps + "\n")
            .append("Input size: ")
            .append(this$0.getFrame().getBitmap() == null ? null : this$0.getFrame().getBitmap().getWidth())
            .append('x')
            .append(this$0.getFrame().getBitmap() == null ? null : this$0.getFrame().getBitmap().getHeight())
            .append('\n');
        this$0.getView().appendInfo(play);
        // Titles are keyed by number. With more than one key each block gets a "#key:" header, so
        // keys 1 and 2 give "#1:\n...\n#2:\n...\n". Escaped \n sequences in the text become line
        // breaks.
        if (!bitmapVideoFrame.getTitles().isEmpty()) {
            final StringBuilder stringBuilder = new StringBuilder();
            Set<Integer> keys = bitmapVideoFrame.getTitles().keySet();
            for (final int key : keys) {
                if (keys.size() > 1) {
                    final String title = String.format("#%d:\n", key);
                    stringBuilder.append(title);
                }
                final String value = (String) bitmapVideoFrame.getTitles().get(key);
                stringBuilder.append(value == null ? null : value.replace("\\n", "\n"));
                stringBuilder.append("\n");
            }
            this$0.getView().getThirdControls().setVisible(true);
            this$0.getView().showTitle(
                stringBuilder.toString()
            );
        }
        // Only the first frame after a mode change enters here: it sets the mode, leaves snapshot
        // mode through resume(), and stores the frame as the camera's cached snapshot.
        if (this$0.getCurrentState() != desiredState) {
            this$0.setState(desiredState);
            this$0.resume();
            this$0.getSnapshotCache()
                .put(
                    this$0.getSnapshotKey(),
                    this$0.getFrame().getBitmap()
                );
        }
    }

    public static void startSpeakerAudio(MjpegPlayer this$0) {
        // Runs only when an audio source exists and the current audio subscription is still live.
        if (this$0.getClient().getAudio(this$0.getLiveSourceId()).getAudioSources().isPresent()
            && !this$0.audioDisposable.isDisposed()) {
            Optional<String> optionalSpeaker = this$0.getClient().getAudio(this$0.getLiveSourceId()).getAudioSources();
            if (optionalSpeaker.isPresent()) {
                final String speaker = optionalSpeaker.get();
                // The audio info is requested only for its side effect; items and errors are
                // ignored.
                io.reactivex.rxjava3.disposables.Disposable disposable = this$0.getClient().getAudio(this$0.getLiveSourceId())
                    .getAudioInfo(speaker)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .subscribe(EmptyConsumer.INSTANCE, EmptyErrorConsumer.INSTANCE, Functions.EMPTY_ACTION);
                this$0.trackSubscription(disposable);
                // Wrapping the old and new disposables in one composite makes a later dispose of
                // audioDisposable cancel both.
                this$0.audioDisposable = new io.reactivex.rxjava3.disposables.CompositeDisposable(this$0.audioDisposable, disposable);
            }
        }
    }

    @Override
    public void setTargetFps(int fps) {
        targetFps = fps;
    }

    @Override
    public void setTimeRange(long time, int speed) {
        final io.reactivex.rxjava3.core.Observable<BitmapFrame> videoFrames = mjpegUtils
            .archiveStream(getRequestWidth(),
                time,
                speed,
                30.0F,
                getArchStorageId()
            );
        subscribeVideo(videoFrames, PlaybackMode.Archive);

        // Audio plays only at normal speed and only if there is a microphone; it runs from the
        // start time with no end bound.
        if (speed == 1 && audioApi.microphone().isPresent()) {
            final String id = audioApi.microphone().get();
            final io.reactivex.rxjava3.core.Observable<AudioFrame> frames = audioApi.getAudioFrames(id, time, Long.MAX_VALUE);

            subscribeAudio(frames);
        }

    }

    @Override
    public void play() {
        timber.log.Timber.i("playLive " + getCamera().name);
        final io.reactivex.rxjava3.core.Observable<BitmapFrame> videoFrame =
            mjpegUtils.liveStream(getRequestWidth(), targetFps);
        subscribeVideo(videoFrame, PlaybackMode.Live);
    }

    @Override
    public void setPlaying(boolean noAudio) {
        this.noAudio = noAudio;
        // Live audio starts only when the argument is true and a microphone is present; otherwise
        // any running audio is left as it is.
        if (audioApi.microphone().isPresent() && this.noAudio) {
            final String id = audioApi.microphone().get();
            final io.reactivex.rxjava3.core.Observable<AudioFrame> frames = audioApi.getAudioFrame(id);

            subscribeAudio(frames);
        }
    }

    @Override
    public void seekToIndex(int requestWidth) {
        super.seekToIndex(requestWidth);
        // Restarts a running stream so the new width applies; stop() sets Stopped, and the first
        // new frame sets the mode again. In Stopped mode only the width changes.
        switch (getCurrentState()) {
            case Live:
                stop();
                play();
                break;
            case Archive:
                stop();
                // The archive resumes from the time of the last shown frame at the saved speed.
                setTimeRange(getTime(), getSpeed());
                break;
            default:
                break;
        }
    }

    @Override
    public VideoCodec method() {
        return VideoCodec.MJPEG;
    }

    private void subscribeAudio(io.reactivex.rxjava3.core.Observable<AudioFrame> frames) {
        getView().getControls().setVisible(true);
        // Cancels the previous audio stream before starting the next one.
        audioDisposable.dispose();
        // Each frame's bytes go to the screen's showSnapshot through ActionConsumer kind 4, errors
        // are logged, and ArchiveAudioMapper runs when the stream ends, fails or is disposed.
        final io.reactivex.rxjava3.disposables.Disposable disposable = frames.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doFinally(new ArchiveAudioMapper(this))
            .doOnSubscribe(new ActionConsumer(this, 3))
            .subscribe(
                new ActionConsumer(this, 4),
                ErrorLogConsumer.INSTANCE,
                Functions.EMPTY_ACTION
            );
        trackSubscription(disposable);
        audioDisposable = disposable;
    }

    @Override
    public void stop() {
        super.stop();
        // Base stop() already cleared the tracked requests; disposing these too marks them
        // disposed, which startSpeakerAudio checks.
        videoDisposable.dispose();
        audioDisposable.dispose();
    }

    private void subscribeVideo(io.reactivex.rxjava3.core.Observable<BitmapFrame> streamSingle, final PlaybackMode desiredState) {
        videoDisposable.dispose();
        // Names the worker thread after the camera id, fails with a timeout if 15 seconds pass
        // without a frame, and logs each error.
        io.reactivex.rxjava3.core.Observable<BitmapFrame> frames = streamSingle
            .doOnSubscribe(new ActionConsumer(this, 0))
            .timeout(15L, TimeUnit.SECONDS)
            .doOnError(new ActionConsumer(this, 1));
        // resubscribes after a delay when the stream fails
        ObservableRetryWhen retryingFrames = new ObservableRetryWhen<>(frames, TimeoutMapper.INSTANCE);
        // TimeoutMapper waits 5 seconds after each failure and never stops retrying, so a stalled
        // stream restarts about 20 seconds after its last frame; errors that reach here are
        // dropped by ActionConsumer kind 2.
        io.reactivex.rxjava3.disposables.Disposable disposable = CommonUtilsKt.observeOnMainMaybe(retryingFrames)
            .subscribe(
                frame -> onVideoFrame(this, desiredState, (BitmapFrame) frame),
                new ActionConsumer(this, 2),
                Functions.EMPTY_ACTION
            );
        trackSubscription(disposable);
        videoDisposable = disposable;
    }
}
