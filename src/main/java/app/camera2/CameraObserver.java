/*
 * Callbacks for a stream of Retrofit results carrying raw response bodies. onNext may throw
 * IOException.
 */
package app.camera2;

import okhttp3.ResponseBody;

import java.io.IOException;

public interface CameraObserver {
    void onNext(retrofit2.adapter.rxjava3.Result<ResponseBody> delegate) throws IOException;

    void onError(Throwable t);

    void onComplete();
}
