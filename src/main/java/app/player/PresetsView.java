package app.player;

import io.reactivex.rxjava3.core.Observable;

/**
 * The H.264 video view as PlaybackPresenter drives it: a player.VideoPlayer whose speaker switch
 * and subtitle times go by the names the presenter uses.
 */
public interface PresetsView extends player.VideoPlayer {

    default void setPlaying(boolean speakerEnabled) {
        setSpeakerEnabled(speakerEnabled);
    }

    default boolean hasTimeUpdates() {
        return hasSubtitleTracks();
    }

    default Observable<Long> getTimeUpdates() {
        return observeSubtitleTimes();
    }
}
