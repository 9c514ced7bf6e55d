package app.ui.base;

import inject.PresenterFactory;
import progress.ProgressIndicator;

/**
 * What a dialog screen offers its subclasses: the factory its presenter comes from and the view
 * that shows its loading, if any.
 */
public interface DialogScreen {
    PresenterFactory<?> getPresenterFactory();

    ProgressIndicator getLoadingView();
}
