package app.servers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that passes a loaded avatar to the presenter's screen.
 */
public final class AvatarTarget implements Target {

    final ServersPresenter presenter;

    AvatarTarget(ServersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        H9.a_2.a.c("Avatar loading: failed");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        H9.a_2.a.a("Avatar loading: prepare");
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        H9.a_2.a.a("Avatar loading: success");
        var view = presenter.getView();

        // The screen may be detached by the time loading ends; the bitmap is then dropped.
        if (view != null) {
            view.setAvatarIcon(bitmap);
        }
    }
}
