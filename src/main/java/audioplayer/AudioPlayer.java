package audioplayer;

import android.media.AudioTrack;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayer {
    private final AudioTrack track;

    // Bits 2 and 4 of the mask fall back to offset 0 and the whole array length.
    public static void writeSamples(AudioPlayer player, byte[] samples, int offset, int origLen, int defaultsMask) {
        int origOff = (defaultsMask & 2) != 0 ? 0 : offset;
        int len = (defaultsMask & 4) != 0 ? samples.length : origLen;
        Objects.requireNonNull(player);
        Intrinsics.checkNotNullParameter(samples, "samples");
        player.track.write(samples, origOff, len);
        // 3 is PLAYSTATE_PLAYING, so play starts only after data has been queued.
        if (player.track.getPlayState() != 3) {
            player.track.play();
        }
    }

    public AudioPlayer() {
        // 8000 Hz mono 16-bit PCM, using the smallest buffer the platform allows.
        int minBufferSize = AudioTrack.getMinBufferSize(8000, 4, 2);
        // Music stream (3) in streaming mode (1), fed by writeSamples.
        AudioTrack audioTrack = new AudioTrack(3, 8000, 4, 2, minBufferSize, 1);
        this.track = audioTrack;
        audioTrack.setVolume(1.0f);
    }

    /** Stops the track and frees its platform resources; the player takes no samples after this. */
    public void release() {
        track.stop();
        track.release();
    }
}
