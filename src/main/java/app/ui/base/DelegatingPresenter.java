/*
 * Forwards the presenter lifecycle (attachView, detachView, start, stop) to an optional inner
 * presenter, and ignores each call while none is set. It also holds a Disposable slot and a
 * CompositeDisposable. BaseDialogFragment creates one per fragment, routes its lifecycle callbacks
 * here, and exposes the Disposable slot through its own getDisposable and setDisposable. Because
 * of the null checks, a fragment that never calls attachPresenter still goes through every
 * lifecycle step without errors.
 */
package app.ui.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.mvp.MvpView;
import app.mvp.Presenter;

/**
 * Presenter-обертка
 */
public final class DelegatingPresenter implements Presenter<MvpView> {

    /**
     * Created once with the wrapper and handed out by getCompositeDisposable; the wrapper itself
     * never adds to or disposes it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    // -----------------------------------------------------------------------------
    //
    //  Instance fields
    //
    // -----------------------------------------------------------------------------

    private Disposable disposables;

    public final Disposable getDisposables() {
        return this.disposables;
    }

    public final void setDisposables(final Disposable disposables) {
        this.disposables = disposables;
    }

    /**
     * Null until setPresenter; setting it again replaces the target for later calls only.
     */
    private Presenter<? super MvpView> presenter;

    public final void setPresenter(final Presenter<? super MvpView> presenter) {
        this.presenter = presenter;
    }

    // -----------------------------------------------------------------------------
    //
    //  Implementation Of Presenter
    //
    // -----------------------------------------------------------------------------

    @Override
    public void detachView() {
        if (this.presenter != null) {
            //noinspection ConstantConditions
            presenter.detachView();
        }
    }

    @Override
    public void attachView(final MvpView mvpView) {

        if (this.presenter != null) {
            //noinspection ConstantConditions
            presenter.attachView(mvpView);
        }
    }

    @Override
    public void start() {
        if (this.presenter != null) {
            //noinspection ConstantConditions
            presenter.start();
        }
    }

    @Override
    public void stop() {
        if (this.presenter != null) {
            //noinspection ConstantConditions
            presenter.stop();
        }
    }

    public final CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }
}
