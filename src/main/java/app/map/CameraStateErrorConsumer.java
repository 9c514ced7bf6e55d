package app.map;

/**
 * A shared, stateless error handler that only logs the failure.
 */
public final class CameraStateErrorConsumer implements L6.d_2<Throwable> {
    public static final CameraStateErrorConsumer INSTANCE = new CameraStateErrorConsumer();

    private CameraStateErrorConsumer() {
    }

    @Override
    public final void accept(Throwable object) {
        H9.a_2.a.e(object, "error get camera state");
    }
}
