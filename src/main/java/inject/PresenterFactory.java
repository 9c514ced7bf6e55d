package inject;

/**
 * Makes the presenter a screen works with.
 */
public interface PresenterFactory<P> {
    P create();
}
