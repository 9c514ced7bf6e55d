package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

/** Stand-in for libVLC's Media: a URL with what a player has read from it, reference counted. */
public class Media implements IMedia {
    private final Uri uri;
    private int references = 1;
    private volatile Stats stats = new Stats(0, 0, 0);

    public Media(ILibVLC libVLC, Uri uri) { this.uri = uri; }
    @Override public Uri getUri() { return uri; }
    @Override public Stats getStats() { return stats; }
    @Override public synchronized boolean retain() { if (references > 0) references++; return references > 0; }
    @Override public synchronized void release() { if (references > 0) references--; }
    public synchronized boolean isReleased() { return references == 0; }
    /** Set by the stand-in MediaPlayer as it reads: bytes so far and bytes per microsecond (no picture is decoded). */
    void onRead(int totalBytes, float bytesPerUs) { stats = new Stats(totalBytes, bytesPerUs, 0); }
}
