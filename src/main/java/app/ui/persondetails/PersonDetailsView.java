/*
 * View contract the presenter drives: one method per displayed field, plus the photo and the
 * detail table.
 */
package app.ui.persondetails;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.intellect.PersonDetail;

import app.mvp.MvpView;

public interface PersonDetailsView extends MvpView {
    void showFullName(String value);
    void showDetails(PersonDetail personDetail);
    void showSimilarity(float sim);
    void showStrId(String id);
    void showImage(Bitmap value);
    void showDepartment(String value);
}
