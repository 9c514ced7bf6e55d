package app.audio;

import app.playback.MjpegPlayer;

import io.reactivex.rxjava3.functions.Action;

/**
 * Runs when a camera's microphone stream ends: MjpegPlayer then starts the speaker audio, if the
 * camera has one.
 */
public final class ArchiveAudioMapper implements Action {

    private final MjpegPlayer player;

    public ArchiveAudioMapper(MjpegPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        MjpegPlayer.startSpeakerAudio(player);
    }
}
