/*
 * Contract for the stream chooser presenter. Through ItemAccessor it also serves as the row source
 * for the adapter. It is set up by init and setLiveStreams, and it reacts to camera-state and
 * codec changes.
 */
package app.rentabex;

import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.VideoStreamInfo;
import com.pelrafen.an3.model.axxonnext.CameraList;
import com.pelrafen.an3.utils.PlaybackMode;
import com.pelrafen.an3.utils.VideoCodec;

import java.util.List;

import app.mvp.Presenter;

import alarm.event.ui.ItemAccessor;

public interface RentaBexPresenter extends Presenter<RentaBexView>, ItemAccessor<StreamItem> {
    CameraList.StreamIdContainer findMatchingArchive();

    void init(long serverId, Camera camera);

    void onCameraStateChanged(PlaybackMode playbackMode);

    void onPlayMethodChanged(VideoCodec videoCodec);

    void setListener(RentaBexListener rentaBexListener);

    void setLiveStreams(List<? extends VideoStreamInfo> list);
}
