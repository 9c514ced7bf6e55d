package app.presenter;

import app.log.AppLog;
import app.mvp.MvpView;
import app.mvp.Presenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Базовый класс для Presentor с получением имени для логгера
 *
 * @param <T> view parameter.
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    private final I6.a_2 subscriptions = new I6.a_2();

    private T view;

    /**
     * The name comes from the runtime class, so log lines show the concrete subclass.
     */
    private String getPresenterName() {
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    @Override
    public void detachView() {
        AppLog.logger.info("➖ detachView " + getPresenterName());
        // After detach, getView returns null until the next attachView, so subclasses must check
        // it.
        view = null;
    }

    @Override
    public void attachView(T mvpView) {
        Intrinsics.checkNotNullParameter(mvpView, "mvpView");
        AppLog.logger.info("➕ attachView " + getPresenterName());
        view = mvpView;
    }


    @Override
    public void start() {
        AppLog.logger.info("▶ start " + getPresenterName());
        // attachView must come before start; with no view attached, start throws
        // IllegalStateException.
        if (view == null) {
            throw new IllegalStateException("view is not binded!");
        }
    }

    @Override
    public void stop() {
        AppLog.logger.info("■ stop " + getPresenterName());
        subscriptions.d();
    }


    /**
     * Returns its argument so the call can wrap the subscription where it is created.
     */
    protected final I6.c_2 addSubscription(I6.c_2 $this$addSubscription) {
        Intrinsics.checkNotNullParameter($this$addSubscription, "<this>");
        subscriptions.c($this$addSubscription);
        return $this$addSubscription;
    }

    public final T getView() {
        return view;
    }
}
