/*
 * View side of the camera screen, with CameraView as the presenter bound to it. It offers setters
 * for the title, state, recording, playback and images. It also offers accessors for several named
 * control groups and for the timeline, archive and player views, plus helpers for restoring state,
 * showing errors and showing loading. DefaultImpls supplies the default-argument form of
 * showBitmap for callers that leave out isLiveImage.
 */
package app.camera;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.archive.ArchiveView;
import app.errors.ErrorCodes;
import progress.ProgressIndicator;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.axxonnext.CameraState;
import com.pelrafen.an3.utils.Rotation;
import com.pelrafen.an3.utils.VideoCodec;

import java.util.List;

import ptz.control.PtzPresenter;

public interface CameraScreen extends app.mvp.MvpView {
    void showTitle(String title);

    void setRecording(boolean isRecording);

    void showState(CameraState.State status);

    void setSubtitle(String title);

    void showBitmap(Bitmap bitmap, boolean isLiveImage);

    CameraControls getControls();

    CameraControls getFourthControls();

    CameraControls getResizeControls();

    CameraControls getMainControls();

    CameraControls getFirstControls();

    CameraControls getSecondControls();

    CameraControls getThirdControls();

    CameraControls getZoomControls();

    CameraControls getPtzControls();

    void setInteractive(boolean isInteractive);

    ArchiveView getArchiveState();

    void showInterval(TimeInterval interval);

    /**
     * The listener takes a Long and returns Unit. The events list of Long values is passed
     * together with the start and end bounds and a listener id.
     */
    void loadTimeline(long start, long end, long listenerId, List<Long> events, kotlin.jvm.functions.Function1<? super Long, kotlin.Unit> listener);

    VideoCodec getSettings();

    ErrorCodes getPresetsView();

    ProgressIndicator getPlaybackInfo();

    PtzPresenter getInfoSubject();

    void showSnapshot(byte[] bytes);

    void setPlaying(boolean isPlaying);

    void hideProgress();

    void showStatusText(Rotation status);

    void appendInfo(StringBuilder info);

    boolean isFullscreen();

    int getOrientation();

    boolean isLive();

    void showCamera(Camera camera);

    void showEmptyState();

    void restoreState(Bundle bundle);

    /**
     * The presenter of the camera's event list; null where the screen shows none.
     */
    app.mvp.Presenter<?> getVideoView();

    void showError(Throwable error);

    void showLoader();

    /**
     * The H.264 video view, the same as getPresetsView.
     */
    default app.player.PresetsView getVlcView() {
        return getPresetsView();
    }

    /**
     * Static helpers that take the screen explicitly, followed by a bit mask of the omitted
     * arguments and a trailing unused object.
     */
    public final class DefaultImpls {
        // Bit 2 of the mask means isLiveImage was omitted and takes its default value.
        public static void showBitmap$default(CameraScreen screen, Bitmap bitmap, boolean isLiveImage, int mask, Object unused) {
            // For example, a mask of 2 forces isLiveImage to false whatever the caller passed,
            // while a mask of 0 keeps the passed value; bits other than 2 have no effect.
            if ((mask & 2) != 0) {
                isLiveImage = false;
            }
            screen.showBitmap(bitmap, isLiveImage);
        }
    }
}
