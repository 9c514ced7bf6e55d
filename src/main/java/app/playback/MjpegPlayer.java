package app.playback;

import app.audio.ArchiveAudioMapper;
import app.cache.SnapshotCache;
import app.camera.CameraScreen;
import app.camera.EmptyErrorConsumer;
import app.mjpeg.BitmapFrame;
import app.mjpeg.FpsCounter;
import app.server.AudioApi;
import app.server.ServerClient;
import app.util.Optional;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.model.AudioFrame;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.utils.VideoCodec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * MJPEG player. Video comes through mjpegUtils and audio through audioApi. Both disposables are
 * also tracked in the base class, so stop() ends them.
 */
public final class MjpegPlayer extends BaseVideoPlayer {
    private final FpsCounter fpsCounter;
    private final AudioApi audioApi;
    private I6.c_2 videoDisposable;
    private I6.c_2 audioDisposable;
    private boolean noAudio;

    /**
     * Used for live video only; archive video always asks for 30.
     */
    private int targetFps = 30;

    public MjpegPlayer(
        ServerClient client, CameraScreen view,
        Camera camera, SnapshotCache snapshotCache
    ) {
        super(client, view, camera, snapshotCache);
        videoDisposable = M6.b_2.INSTANCE;
        audioDisposable = M6.b_2.INSTANCE;
        fpsCounter = new FpsCounter();
        // Bound once to the live id present at construction; later sendCommand calls do not rebind
        // it.
        audioApi = client.audio(getLiveSourceId());
    }

    /**
     * Each frame becomes the held frame and the current time, and is reported to onSeek. Only the
     * first frame after a mode change switches state, calls resume() and writes the cache, so the
     * cache is not written on every frame.
     */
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
        // The "#key:" header appears only when there are several titles, and literal "\n" pairs
        // become line breaks. {1:"a\\nb"} gives "a\nb\n". {1:"x",2:"y"} gives "#1:\nx\n#2:\ny\n".
        // A null value appends "null".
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
        if (this$0.getCurrentState() != desiredState) {
            this$0.setState(desiredState);
            this$0.resume();
            this$0.getSnapshotCache()
                .save(
                    this$0.getSnapshotKey(),
                    this$0.getFrame().getBitmap()
                );
        }
    }

    public static void startSpeakerAudio(MjpegPlayer this$0) {
        // Runs only while audio sources exist and the current audio disposable is still active.
        if (this$0.getClient().audio(this$0.getLiveSourceId()).getAudioSources().isPresent()
            && !this$0.audioDisposable.isDisposed()) {
            Optional<String> optionalSpeaker = this$0.getClient().audio(this$0.getLiveSourceId()).getAudioSources();
            if (optionalSpeaker.isPresent()) {
                final String speaker = optionalSpeaker.get();
                I6.c_2 disposable = this$0.getClient().audio(this$0.getLiveSourceId())
                    .getAudioInfo(speaker)
                    .R(g7.a_2.b())
                    .P(EmptyConsumer.INSTANCE, EmptyErrorConsumer.INSTANCE, N6.a_2.c);
                this$0.trackSubscription(disposable);
                this$0.audioDisposable = disposable;
            }
        }
    }

    @Override
    public void setTargetFps(int fps) {
        targetFps = fps;
    }

    @Override
    public void setTimeRange(long time, int speed) {
        // Archive video always asks for 30 fps, whatever targetFps holds.
        final H6.l_2<BitmapFrame> videoFrames = mjpegUtils
            .archiveStream(getRequestWidth(),
                time,
                speed,
                30.0F,
                getArchStorageId()
            );
        subscribeVideo(videoFrames, PlaybackMode.Archive);

        // Archive audio plays only at normal speed with a microphone, from time with an open end
        // (Long.MAX_VALUE).
        if (speed == 1 && audioApi.microphone().isPresent()) {
            final String id = audioApi.microphone().get();
            final H6.l_2<AudioFrame> frames = audioApi.audioInArc(id, time, Long.MAX_VALUE);

            subscribeAudio(frames);
        }

    }

    @Override
    public void play() {
        H9.a_2.a.h("playLive " + getCamera().name);
        final H6.l_2<BitmapFrame> videoFrame =
            mjpegUtils.liveStream(getRequestWidth(), targetFps);
        subscribeVideo(videoFrame, PlaybackMode.Live);
    }

    @Override
    public void setPlaying(boolean noAudio) {
        this.noAudio = noAudio;
        // Live audio starts only when the flag passed as noAudio is true and a microphone exists.
        if (audioApi.microphone().isPresent() && this.noAudio) {
            final String id = audioApi.microphone().get();
            final H6.l_2<AudioFrame> frames = audioApi.audioInLive(id);

            subscribeAudio(frames);
        }
    }

    @Override
    public void seekToIndex(int requestWidth) {
        super.seekToIndex(requestWidth);
        // Live and Archive restart so the new width applies. Archive resumes from the last frame
        // time at the same speed. Other states only keep the width.
        switch (getCurrentState()) {
            case Live:
                stop();
                play();
                break;
            case Archive:
                stop();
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

    /**
     * Disposes the previous audio first, so at most one audio stream runs. Controls are shown
     * before any frame arrives.
     */
    private void subscribeAudio(H6.l_2<AudioFrame> frames) {
        getView().getControls().setVisible(true);
        audioDisposable.dispose();
        final I6.c_2 disposable = frames.R(g7.a_2.b())
            .m(new ArchiveAudioMapper(this))
            .q(new ActionConsumer(this, 3))
            .P(
                new ActionConsumer(this, 4),
                ErrorLogConsumer.INSTANCE,
                N6.a_2.c
            );
        trackSubscription(disposable);
        audioDisposable = disposable;
    }

    @Override
    public void stop() {
        super.stop();
        videoDisposable.dispose();
        audioDisposable.dispose();
    }

    /**
     * Disposes the previous video first, so frames from an old request never reach FrameConsumer.
     * The new disposable replaces videoDisposable and is also tracked for stop().
     */
    private void subscribeVideo(H6.l_2<BitmapFrame> streamSingle, final PlaybackMode desiredState) {
        videoDisposable.dispose();
        H6.l_2<BitmapFrame> frames = streamSingle
            .q(new ActionConsumer(this, 0))
            .T(15L, TimeUnit.SECONDS)
            .o(new ActionConsumer(this, 1));
        // resubscribes after a delay when the stream fails
        U6.U_2 retryingFrames = new U6.U_2<>(frames, TimeoutMapper.INSTANCE);
        I6.c_2 disposable = CommonUtilsKt.observeOnMainMaybe(retryingFrames)
            .P(
                new FrameConsumer(this, desiredState),
                new ActionConsumer(this, 2),
                N6.a_2.c
            );
        trackSubscription(disposable);
        videoDisposable = disposable;
    }
}
