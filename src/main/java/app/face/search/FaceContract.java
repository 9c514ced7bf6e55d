/*
 * Presenter operations for face search: find faces in a bitmap, handle a person selection and
 * release the search.
 */
package app.face.search;

import android.graphics.Bitmap;

import app.mvp.Presenter;

public interface FaceContract extends Presenter<FaceView> {
    void findFaces(Bitmap bitmap);

    void onPersonSelected(String strId, boolean selected);

    void release();
}
