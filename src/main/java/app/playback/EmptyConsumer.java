package app.playback;

/**
 * Shared no-op consumer for streams whose items are not needed.
 */
public final class EmptyConsumer implements L6.d_2 {
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void accept(Object it) {
        // the value is ignored
    }
}
