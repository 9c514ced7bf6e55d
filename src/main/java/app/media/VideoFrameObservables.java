/*
 * Wraps a ResponseBody in an Observable of VideoFrame values. VideoFrameOnSubscribe does the
 * parsing once per subscription.
 */
package app.media;

import com.pelrafen.an3.model.VideoFrame;

import okhttp3.ResponseBody;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

public class VideoFrameObservables {

    public static Observable<VideoFrame> videoFrameObservable(final ResponseBody source) {

        return new ObservableCreate<>(new VideoFrameOnSubscribe(source));
    }
}
