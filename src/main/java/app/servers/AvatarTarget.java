/*
 * Receives the result of the Picasso avatar load that ServersPresenter starts and logs each stage.
 * On success it hands the bitmap to the presenter's current view, if one is attached.
 */
package app.servers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import timber.log.Timber;

public final class AvatarTarget implements Target {

    final ServersPresenter presenter;

    AvatarTarget(ServersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Timber.e("Avatar loading: failed");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Timber.d("Avatar loading: prepare");
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Timber.d("Avatar loading: success");
        var view = presenter.getView();

        // The view may be detached by the time the load finishes; the bitmap is then dropped.
        if (view != null) {
            view.setAvatarIcon(bitmap);
        }
    }
}
