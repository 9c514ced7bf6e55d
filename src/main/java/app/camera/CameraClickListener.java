/*
 * Sends a view click to a CameraActivity based on the kind fixed at construction. Kind 0 runs the
 * activity's back-press handling. Every other kind passes the clicked view to
 * CameraActivity.onViewClick.
 */
package app.camera;

import android.view.View;

import com.pelrafen.an3.screens.onecam.CameraActivity;

public final class CameraClickListener implements View.OnClickListener {

    public final int kind;
    public final CameraActivity activity;

    public CameraClickListener(CameraActivity activity_, int kind_) {
        kind = kind_;
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                CameraActivity.onViewClick(activity, v);
                break;
        }
    }
}
