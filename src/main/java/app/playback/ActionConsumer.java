package app.playback;

import app.camera.CameraScreen;

import com.pelrafen.an3.model.AudioFrame;

import java.util.Arrays;

/**
 * One consumer for several callbacks, picked by kind. 0 names the thread after the camera id, 1
 * logs a stream error, 2 drops the final error, 3 shows the controls, and any other kind takes an
 * AudioFrame.
 */
public final class ActionConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;

    public final MjpegPlayer owner;

    public ActionConsumer(MjpegPlayer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 0: {
                BaseVideoPlayer this$0 = this.owner;
                // set thread name
                Thread.currentThread().setName(this$0.getCamera().id);
                return;
            }
            case 1: {
                BaseVideoPlayer this$0 = this.owner;
                String format = String.format("\u26a0 error on %s", Arrays.copyOf(new Object[]{this$0.getCamera().id}, 1));
                timber.log.Timber.d(format);
                return;
            }
            // The final error is dropped; neither owner nor the error is used.
            case 2: {
                return;
            }
            case 3: {
                BaseVideoPlayer this$0 = this.owner;
                this$0.getView().getControls().setVisible(true);
                return;
            }
            // Any kind above 3 casts the item to AudioFrame and throws ClassCastException on
            // anything else. MjpegPlayer passes 4.
            default: {
                BaseVideoPlayer this$0 = this.owner;
                AudioFrame audioFrame = (AudioFrame) it;
                CameraScreen view = this$0.getView();
                byte[] audioBytes = audioFrame.getAudioBytes();
                view.showSnapshot(audioBytes);
                return;
            }
        }
    }
}
