package app.ui.persondetails;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.intellect.PersonDetail;

import app.mvp.MvpView;

public interface PersonDetailsView extends MvpView {
    void showFullName(String value);
    void showDetails(PersonDetail personDetail);
    /**
     * The value is shown times 100, rounded, as a percent. Zero or negative hides it.
     */
    void showSimilarity(float sim);
    void showStrId(String id);
    void showImage(Bitmap value);
    void showDepartment(String value);

    /** The view's progress indicator; a list row has none. */
    default progress.ProgressIndicator getProgressIndicator() {
        return null;
    }

    /** The view's factory of view models; a list row has none. */
    default app.kodein.ViewModelFactory<?> getViewModelFactory() {
        return null;
    }
}
