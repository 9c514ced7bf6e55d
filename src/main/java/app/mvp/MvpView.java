package app.mvp;

/**
 * A screen (activity, fragment or view) that a Presenter drives; the screen interfaces extend it.
 */
public interface MvpView {
}
