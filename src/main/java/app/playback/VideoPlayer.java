/*
 * Declares a video player's controls: play, pause, resume, stop, release, seeking by index or
 * time, a playback time range, commands, and saving or restoring state as a Bundle. PlaybackMode
 * names three modes: Stopped, Live and Archive.
 */
package app.playback;

import android.os.Bundle;

import com.pelrafen.an3.utils.VideoCodec;

public interface VideoPlayer {

    void play();

    void pause();

    void resume();

    void stop();

    void release();

    void seekToIndex(int idx);

    VideoCodec method();

    void setTimeRange(long start, int duration);

    void setPosition(long time);

    Bundle getState();

    void restoreState(Bundle state);

    void setPlaying(boolean play);

    void sendCommand(String cmd, String p2, String p3);

    enum PlaybackMode {
        Stopped, Live, Archive
    }


}
