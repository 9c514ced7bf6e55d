/*
 * Runnable that, each time it runs, calls CameraActivity.onTimerTick on the stored activity with a
 * fixed long argument of 40.
 */
package app.camera;

import com.pelrafen.an3.screens.onecam.CameraActivity;

public final class CameraDelayedRunnable implements Runnable {

    public final CameraActivity activity;

    public CameraDelayedRunnable(CameraActivity activity_, long delay_) {
        activity = activity_;
    }

    @Override
    public void run() {
        CameraActivity.onTimerTick(activity, 40L);
    }
}
