package app.server;

import com.pelrafen.an3.model.VideoFrame;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface VideoFrameApi {
    /**
     * Reached through getFrameSubscriptions; handleEvent returns nothing, and getEventCount
     * streams Long counts.
     */
    public interface FrameListener {
        void handleEvent(String str, String str2);

        Observable<Long> getEventCount(String str, String str2);

        /**
         * Same as getEventCount: the current archive time, as the server plays it.
         */
        default Observable<Long> currentTime(String cameraUuid, String streamId) {
            return getEventCount(cameraUuid, streamId);
        }
    }

    /**
     * getVideoFrame answers once; the other frame calls are Observables.
     */
    Single<VideoFrame> getVideoFrame(int i, long j, String str);

    Observable<VideoFrame> getVideoFrameAt(int i, float f);

    Observable<VideoFrame> seekVideoFrame(int i, float f, String str);

    Observable<VideoFrame> getVideoFrameWindow(int i, long j, double d, float f, String str, String str2);

    com.annimon.stream.Optional<FrameListener> getFrameSubscriptions();

    /**
     * Same as getVideoFrameAt: frames at the given width, fps times a second.
     */
    default Observable<VideoFrame> play(int deviceWidth, float fps) {
        return getVideoFrameAt(deviceWidth, fps);
    }

    /**
     * Same as getVideoFrame: the one frame at the given time.
     */
    default Single<VideoFrame> getFrame(int deviceWidth, long millis, String analyticsContext) {
        return getVideoFrame(deviceWidth, millis, analyticsContext);
    }

    /**
     * Same as getVideoFrame: the one frame at the given time, from the given storage.
     */
    default Single<VideoFrame> snapshot(int deviceWidth, long millis, String storageId) {
        return getVideoFrame(deviceWidth, millis, storageId);
    }

    /**
     * Same as getVideoFrameAt: live frames at the given width, fps times a second.
     */
    default Observable<VideoFrame> liveStream(int deviceWidth, float fps) {
        return getVideoFrameAt(deviceWidth, fps);
    }

    /**
     * Same as getFrameSubscriptions: the archive time listener, when the server has one.
     */
    default com.annimon.stream.Optional<FrameListener> getExtension() {
        return getFrameSubscriptions();
    }
}
