/*
 * Logs each Throwable from an RxJava stream through Timber at error level, with no extra message,
 * using one shared instance.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        timber.log.Timber.e((Throwable) obj);
    }
}
