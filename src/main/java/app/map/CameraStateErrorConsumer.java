/*
 * Stateless error consumer, shared through INSTANCE, that only logs a failed camera-state request
 * through Timber.
 */
package app.map;

public final class CameraStateErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
    public static final CameraStateErrorConsumer INSTANCE = new CameraStateErrorConsumer();

    private CameraStateErrorConsumer() {
    }

    @Override
    public final void accept(Throwable object) {
        timber.log.Timber.e(object, "error get camera state");
    }
}
