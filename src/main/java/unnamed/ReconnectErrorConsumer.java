/*
 * One shared RxJava consumer that logs each reconnection failure through Timber at error level,
 * with its throwable and a fixed message.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

public final class ReconnectErrorConsumer implements Consumer {
    public static final ReconnectErrorConsumer instance = new ReconnectErrorConsumer();

    private ReconnectErrorConsumer() {
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        timber.log.Timber.e((Throwable) obj, "reconnection error");
    }
}
