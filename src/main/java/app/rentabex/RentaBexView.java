/*
 * View side of the chooser: it supplies resolution names, shows the codec label and the archive
 * list, takes the click adapter, and can be dismissed.
 */
package app.rentabex;

import com.pelrafen.an3.utils.PlaybackMode;

import app.ui.base.Dismissible;

import java.util.List;

import app.mvp.MvpView;

public interface RentaBexView extends MvpView, Dismissible {
    List<String> getArchiveNames();

    void setCameraState(PlaybackMode playbackMode);

    void setItemClickListener(RentaBexAdapter rentaBexAdapter);

    void showArchiveStreams();

    void showCodec(String str);
}
