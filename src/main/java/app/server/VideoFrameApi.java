package app.server;

import com.pelrafen.an3.model.VideoFrame;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface VideoFrameApi {
    /**
     * Reached through getFrameSubscriptions; handleEvent returns nothing, and currentTime
     * streams the archive's current time, as the server plays it.
     */
    public interface FrameListener {
        void handleEvent(String str, String str2);

        Observable<Long> currentTime(String str, String str2);
    }

    /**
     * getVideoFrame answers once; the other frame calls are Observables.
     */
    Single<VideoFrame> getVideoFrame(int i, long j, String str);

    Observable<VideoFrame> getVideoFrameAt(int i, float f);

    Observable<VideoFrame> seekVideoFrame(int i, float f, String str);

    Observable<VideoFrame> getVideoFrameWindow(int i, long j, double d, float f, String str, String str2);

    com.annimon.stream.Optional<FrameListener> getFrameSubscriptions();
}
