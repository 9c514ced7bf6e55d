package app.mvp;

/**
 * The presenter side of a screen: the screen attaches itself as the view, then starts and stops
 * the presenter with its own lifecycle. app.presenter.BasePresenter implements it.
 *
 * @param <V> the view the presenter drives
 */
public interface Presenter<V> {

    void attachView(V view);

    void detachView();

    void start();

    void stop();
}
