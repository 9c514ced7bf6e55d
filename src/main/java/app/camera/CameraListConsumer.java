/*
 * One RxJava consumer class serves several streams of a CameraPlaybackPresenter, and the kind set
 * at construction decides how each emitted value is cast and handled. Kinds 0 to 2 pass a List or
 * a Long to the presenter's static handlers. Kind 3 treats the value as a Throwable. Any other
 * kind treats it as a camera state. The cast depends on kind, so an instance must only be
 * subscribed to a stream of the matching type, or accept throws ClassCastException.
 */
package app.camera;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

import com.pelrafen.an3.model.axxonnext.CameraState;

public final class CameraListConsumer implements Consumer<Object> {
    public final int kind;

    public final CameraPlaybackPresenter owner;

    public CameraListConsumer(CameraPlaybackPresenter owner_, int kind_) {
        kind = kind_;
        owner = owner_;
    }

    @Override
    public void accept(Object t) {
        switch (kind) {
            case 0: {
                List timestamps = (List)t;
                CameraPlaybackPresenter.setArchiveTimestamps(owner, timestamps);
                break;
            }
            case 1: {
                Long position = (Long)t;
                CameraPlaybackPresenter.restartPlayback(owner, position);
                break;
            }
            case 2: {
                List list = (List)t;
                CameraPlaybackPresenter.onStreamsLoaded(owner, list);
                break;
            }
            case 3: {
                CameraPlaybackPresenter presenter = owner;
                Throwable e = (Throwable) t;
                timber.log.Timber.e("error when get resolutions list for camera " + presenter.getCamera().name);
                // After the failure, playback is stopped. If a screen is still attached, it is
                // also set to non-interactive.
                presenter.stop();
                CameraScreen screen = presenter.getView();
                if (screen != null) {
                    screen.setInteractive(false);
                }
                break;
            }
            default: {
                CameraState.State status = (CameraState.State)t;
                CameraPlaybackPresenter.setCameraState(owner, status);
                break;
            }
        }
    }
}
