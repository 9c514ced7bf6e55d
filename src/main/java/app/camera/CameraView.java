/*
 * Presenter-side contract bound to a CameraScreen. It covers title and control access, status and
 * message display, zoom, and starting archive playback through showArchive, which reports its
 * outcome as a boolean.
 */
package app.camera;

import java.util.List;

import app.archive.ArchivePresenter;
import app.playback.VideoPlayer;

import com.pelrafen.an3.utils.Rotation;

public interface CameraView extends app.mvp.Presenter<CameraScreen> {
    String getTitle();

    void setEnabledState(boolean isEnabled);

    CameraControls getControls();

    void showError();

    void showProgress();

    void showLoader();

    void hideControls();

    CameraControls getPtzControls();

    void showMessage(int code, String info);

    boolean showArchive(String uri, long id, List<String> resolutions, VideoPlayer.PlaybackMode playbackMode);

    ArchivePresenter getArchiveState();

    void setZoom(float factor);

    void showStatus(Rotation status);
}
