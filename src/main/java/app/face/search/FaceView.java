/*
 * Screen callbacks the face presenter drives: NFC toggle, error display, matched person and
 * picture preview.
 */
package app.face.search;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.face.Person;

import app.mvp.MvpView;

public interface FaceView extends MvpView {
    void setNfcEnabled(boolean enabled);

    void showError();

    void showPerson(Person person);

    void showPreview(Bitmap bitmap);

}
