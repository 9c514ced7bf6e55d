/*
 * Sends a menu item click to one of seven CameraActivity handlers, chosen by the index fixed at
 * construction. Indexes 0 to 5 map to onMenuItem0Click through onMenuItem5Click. Any other index,
 * including a negative one, goes to onMenuItem6Click. Every branch returns true, which reports the
 * click as consumed.
 */
package app.camera;

import android.view.MenuItem;

import com.pelrafen.an3.screens.onecam.CameraActivity;

public final class CameraMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final int index;
    public final CameraActivity activity;

    public CameraMenuItemListener(CameraActivity activity_, int index_) {
        index = index_;
        // The switch has only a default branch, so the activity is stored the same way for every
        // index.
        switch (index_) {
            default:
                activity = activity_;
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (index) {
            case 0:
                CameraActivity.onMenuItem0Click(activity, item);
                return true;
            case 1:
                CameraActivity.onMenuItem1Click(activity, item);
                return true;
            case 2:
                CameraActivity.onMenuItem2Click(activity, item);
                return true;
            case 3:
                CameraActivity.onMenuItem3Click(activity, item);
                return true;
            case 4:
                CameraActivity.onMenuItem4Click(activity, item);
                return true;
            case 5:
                CameraActivity.onMenuItem5Click(activity, item);
                return true;
            default:
                CameraActivity.onMenuItem6Click(activity, item);
                return true;
        }
    }
}
