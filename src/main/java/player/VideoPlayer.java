package player;

import io.reactivex.rxjava3.core.Observable;

/**
 * A view that plays an H.264 stream by URL (VlcVideoView, through libVLC) and reports its state
 * to a Listener.
 */
public interface VideoPlayer {

    void play(String url);

    void stop();

    void setSpeakerEnabled(boolean enabled);

    /**
     * True when the stream carries subtitle tracks, which hold the archive time.
     */
    boolean hasSubtitleTracks();

    Observable<Long> observeSubtitleTimes();

    Observable<StringBuilder> observeInfo();

    void setListener(Listener listener);

    /**
     * Playback events. onEnded gets 123 at the end of the stream and 0 on an error.
     */
    interface Listener {
        void onOpening();

        void onBuffering(float percent);

        void onStart();

        void onAudioTracks(boolean present);

        void onStop();

        void onEnded(int code);
    }
}
