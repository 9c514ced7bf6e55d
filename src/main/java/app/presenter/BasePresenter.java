/*
 * Base presenter that holds the attached view and a set of RxJava subscriptions, and logs each
 * lifecycle step with the subclass's simple name. The expected order is attachView, then start,
 * which throws if no view is attached. Then stop disposes the subscriptions registered through
 * addSubscription, and detachView drops the view.
 */
package app.presenter;

import timber.log.Timber;
import app.mvp.MvpView;
import app.mvp.Presenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Базовый класс для Presentor с получением имени для логгера
 *
 * @param <T> view parameter.
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * clear disposes the held subscriptions but keeps the container usable, so the presenter can
     * be started again after stop.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    private T view;

    private String getPresenterName() {
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    @Override
    public void detachView() {
        Timber.i("➖ detachView " + getPresenterName());
        // After this call getView returns null, so subclasses have to null-check the view in
        // callbacks that arrive late.
        view = null;
    }

    @Override
    public void attachView(T mvpView) {
        Intrinsics.checkNotNullParameter(mvpView, "mvpView");
        Timber.i("➕ attachView " + getPresenterName());
        view = mvpView;
    }


    @Override
    public void start() {
        Timber.i("▶ start " + getPresenterName());
        if (view == null) {
            throw new IllegalStateException("view is not binded!");
        }
    }

    @Override
    public void stop() {
        Timber.i("■ stop " + getPresenterName());
        subscriptions.clear();
    }


    /**
     * Returns its argument so it can be used inline around a subscribe call; the subscription is
     * disposed on the next stop.
     */
    protected final io.reactivex.rxjava3.disposables.Disposable addSubscription(io.reactivex.rxjava3.disposables.Disposable $this$addSubscription) {
        Intrinsics.checkNotNullParameter($this$addSubscription, "<this>");
        subscriptions.add($this$addSubscription);
        return $this$addSubscription;
    }

    public final T getView() {
        return view;
    }
}
