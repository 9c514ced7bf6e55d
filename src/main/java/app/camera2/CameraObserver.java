package app.camera2;

import f9.J_2;

import java.io.IOException;

public interface CameraObserver {
    /**
     * onNext alone may throw IOException; onError and onComplete declare none.
     */
    void onNext(F6.d_2<J_2> delegate) throws IOException;

    void onError(Throwable t);

    void onComplete();
}
