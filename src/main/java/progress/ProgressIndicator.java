package progress;

/**
 * A view that shows that work is in progress.
 */
public interface ProgressIndicator {
    void showProgress();

    void hideProgress();
}
