/*
 * Declares the surface and layout calls of a player's vout.
 */
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/** Stand-in for libVLC's IVLCVout: the views a player would draw into. */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);
    void setSubtitlesView(SurfaceView subtitlesSurfaceView);
    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);
    void detachViews();
    boolean areViewsAttached();
    void setWindowSize(int width, int height);

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }
}
