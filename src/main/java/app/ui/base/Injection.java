package app.ui.base;

import inject.PresenterFactory;

/**
 * The presenter factories screens get unless they provide their own.
 */
public final class Injection {

    private Injection() {}

    /** Makes a DelegatingPresenter, which forwards the lifecycle to the presenter set on it. */
    public static PresenterFactory<DelegatingPresenter> defaultPresenterFactory() {
        return DelegatingPresenter::new;
    }
}
