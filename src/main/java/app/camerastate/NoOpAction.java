package app.camerastate;

import io.reactivex.rxjava3.functions.Action;

/**
 * An {@link Action} instance which actually does nothing.
 */
public final class NoOpAction implements Action {

    /**
     * The class has no state, so one shared instance serves every caller.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public void run() {
    }
}
