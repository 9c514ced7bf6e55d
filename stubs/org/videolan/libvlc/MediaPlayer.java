/*
 * play from a stop increments session and starts a daemon reader thread bound to that number;
 * post, end and the reader's loop all compare against session, so once stop, an error or
 * EndReached bumps it, the old reader quits at its next chunk and its later events are dropped.
 * Resuming from pause only posts Playing, and the reader waits while paused. setMedia retains the
 * new media before releasing the old one.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Stand-in for libVLC's MediaPlayer, a renderer that draws nothing: play reads an http(s)/file URL to its end, sending an http URL's user info as Basic credentials (other schemes just play), and reports the events on the main thread. */
public class MediaPlayer {
    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private IMedia media;
    private EventListener listener;
    private int state = STOPPED, session, volume = 100;

    public MediaPlayer(ILibVLC libVLC) {}

    public IVLCVout getVLCVout() { return vout; }
    public synchronized IMedia getMedia() { return media; }
    public synchronized boolean isPlaying() { return state == PLAYING; }
    public synchronized void setEventListener(EventListener listener) { this.listener = listener; }
    /**
     * The volume is only stored, since nothing is played here; libVLC sets the audio output
     * volume.
     */
    public int setVolume(int volume) { this.volume = volume; return 0; }
    /**
     * Always null here, unlike libVLC, which gives the playing video track.
     */
    public IMedia.VideoTrack getCurrentVideoTrack() { return null; }
    public int getAudioTracksCount() { return 0; }
    public int getSpuTracksCount() { return 0; }
    public TrackDescription[] getSpuTracks() { return new TrackDescription[0]; }
    public int getSpuTrack() { return -1; }
    public boolean setSpuTrack(int index) { return false; }

    public synchronized void setMedia(IMedia media) {
        if (media != null) media.retain();
        if (this.media != null) this.media.release();
        this.media = media;
    }

    public synchronized void play() {
        if (media == null || state == PLAYING) return;
        if (state == PAUSED) { state = PLAYING; post(session, Event.Playing, 0); return; }
        state = PLAYING;
        int current = ++session;
        IMedia playing = media;
        post(current, Event.Opening, 0);
        Thread reader = new Thread(() -> read(current, playing), "libvlc-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void pause() { if (state == PLAYING) { state = PAUSED; post(session, Event.Paused, 0); } }
    public synchronized void stop() { if (state != STOPPED) end(session, Event.Stopped); }
    public void release() { stop(); setEventListener(null); setMedia(null); }

    private void read(int current, IMedia playing) {
        String scheme = playing.getUri().getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) { post(current, Event.Playing, 0); post(current, Event.TimeChanged, 0); return; }
        long start = System.currentTimeMillis(), tick = -1;
        int total = 0;
        try (InputStream in = open(playing.getUri())) {
            post(current, Event.Playing, 0);
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) >= 0; total += n) {
                synchronized (this) {
                    while (state == PAUSED && session == current) wait(100);
                    if (session != current) return;
                }
                long elapsed = System.currentTimeMillis() - start;
                if (playing instanceof Media) ((Media) playing).onRead(total + n, (total + n) / (float) Math.max(1000, elapsed * 1000));
                if (elapsed / 500 != tick) { tick = elapsed / 500; post(current, Event.TimeChanged, elapsed); }
            }
            end(current, Event.EndReached);
        } catch (IOException e) {
            end(current, Event.EncounteredError);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the URL; an http(s) URL's user info goes as Basic credentials, as libVLC's http access sends it. */
    private static InputStream open(android.net.Uri uri) throws IOException {
        URLConnection connection = new URL(uri.toString()).openConnection();
        if (uri.getUserInfo() != null && connection instanceof HttpURLConnection)
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(uri.getUserInfo().getBytes(StandardCharsets.UTF_8)));
        return connection.getInputStream();
    }

    /** Ends the given play with its last event. */
    private synchronized void end(int forSession, int type) {
        if (forSession != session) return;
        post(forSession, type, 0);
        state = STOPPED;
        session++;
    }

    /** Posts the event to the main thread unless the play it belongs to has ended. */
    private synchronized void post(int forSession, int type, long arg) {
        if (forSession != session) return;
        Event event = new Event(type, arg);
        main.post(() -> {
            EventListener l;
            synchronized (this) { l = listener; }
            if (l != null) l.onEvent(event);
        });
    }

    public static class Event extends AbstractVLCEvent {
        public static final int MediaChanged = 256, Opening = 258, Buffering = 259, Playing = 260, Paused = 261, Stopped = 262, EndReached = 265, EncounteredError = 266, TimeChanged = 267;

        protected Event(int type, long arg1) { super(type, arg1); }
        public long getTimeChanged() { return arg1; }
        public float getBuffering() { return argf1; }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {}

    public static class TrackDescription {
        public final int id;

        TrackDescription(int id) { this.id = id; }
    }

    /** Keeps the views it is given; nothing is drawn into them. */
    private static final class Vout implements IVLCVout {
        private SurfaceView video, subtitles;
        private boolean attached;

        @Override public void setVideoView(SurfaceView view) { video = view; }
        @Override public void setSubtitlesView(SurfaceView view) { subtitles = view; }
        @Override public void attachViews(OnNewVideoLayoutListener listener) { attached = true; }
        @Override public void detachViews() { attached = false; }
        @Override public boolean areViewsAttached() { return attached; }
        @Override public void setWindowSize(int width, int height) {}
    }
}
