/*
 * Shared consumer that takes any item and does nothing, for subscriptions where only side effects
 * matter.
 */
package app.playback;

public final class EmptyConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void accept(Object it) {
        // the value is ignored
    }
}
