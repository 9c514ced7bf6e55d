package org.videolan.libvlc.interfaces;

import android.net.Uri;

/** Stand-in for libVLC's IMedia: a media's location and reading statistics, reference counted (nested types keep only the fields the app reads). */
public interface IMedia {
    Uri getUri();
    Stats getStats();
    boolean retain();
    void release();

    class Stats {
        public final int readBytes, displayedPictures;
        public final float inputBitrate;

        public Stats(int readBytes, float inputBitrate, int displayedPictures) { this.readBytes = readBytes; this.inputBitrate = inputBitrate; this.displayedPictures = displayedPictures; }
    }

    abstract class Track {
        public final String originalCodec;

        protected Track(String originalCodec) { this.originalCodec = originalCodec; }
    }

    class VideoTrack extends Track {
        public final int height, width;

        public VideoTrack(String originalCodec, int width, int height) { super(originalCodec); this.width = width; this.height = height; }
    }
}
