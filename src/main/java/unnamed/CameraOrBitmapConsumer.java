/*
 * Forwards each item from an RxJava stream to one of two callbacks, picked by the constructor
 * used. A Camera goes to the cameras presenter along with the stored index. A Bitmap is stored in
 * the bitmap cache under the index turned into a string key. Kind, target and index are fixed at
 * construction.
 */
package unnamed;

import app.format.BitmapCache;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.Camera;

import io.reactivex.rxjava3.functions.Consumer;

public final class CameraOrBitmapConsumer implements Consumer {
    // 0: camera callback on the presenter, otherwise: bitmap callback on the cache
    public final int kind;
    /**
     * Either a CamerasPresenter or a BitmapCache; accept casts it by kind, so target and kind must
     * match.
     */
    public final Object target;
    public final int index;

    public CameraOrBitmapConsumer(CamerasPresenter camerasPresenter, int index) {
        this.kind = 0;
        this.target = camerasPresenter;
        this.index = index;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CamerasPresenter.onCameraClicked((CamerasPresenter) this.target, this.index, (Camera) obj);
                return;
            default:
                // The index becomes the cache key as text, so index 3 stores the bitmap under "3".
                BitmapCache.storeBitmap((BitmapCache) this.target, String.valueOf(this.index), (Bitmap) obj);
                return;
        }
    }

    public CameraOrBitmapConsumer(BitmapCache bitmapCache, int index) {
        this.kind = 1;
        this.target = bitmapCache;
        this.index = index;
    }
}
