/*
 * Callback that receives the bitmap produced for an image request.
 */
package app.image;

import imageloader.ImageRequest;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void onImageLoaded(ImageRequest imageRequest, Bitmap successBitmap);
}
