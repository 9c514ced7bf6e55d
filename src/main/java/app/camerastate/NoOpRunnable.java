package app.camerastate;

import io.reactivex.rxjava3.functions.Action;

/**
 * An {@link Action} that does nothing; two shared instances are provided.
 */
public final class NoOpRunnable implements Action {

    public static final NoOpRunnable FIRST = new NoOpRunnable(0);
    public static final NoOpRunnable SECOND = new NoOpRunnable(1);

    /**
     * kind is ignored, so both shared instances behave the same way.
     */
    public NoOpRunnable(int kind) {
    }

    @Override
    public void run() {
    }
}
