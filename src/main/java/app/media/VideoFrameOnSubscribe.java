package app.media;

import com.pelrafen.an3.model.VideoFrame;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import okhttp3.ResponseBody;

/**
 * Reads a response whose whole body is one picture (a snapshot) and emits it as one VideoFrame,
 * stamped with the time it arrived, then completes. A failed read is the stream's error.
 */
public final class VideoFrameOnSubscribe implements ObservableOnSubscribe<VideoFrame> {

    private final ResponseBody source;

    public VideoFrameOnSubscribe(ResponseBody source) {
        this.source = source;
    }

    @Override
    public void subscribe(ObservableEmitter<VideoFrame> emitter) {
        try (ResponseBody body = source) {
            byte[] image = body.bytes();
            if (!emitter.isDisposed()) {
                emitter.onNext(new VideoFrame(System.currentTimeMillis(), image));
                emitter.onComplete();
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
