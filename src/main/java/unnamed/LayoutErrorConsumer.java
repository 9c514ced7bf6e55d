/*
 * Logs RxJava errors through Timber with two shared instances. plainLogger logs the throwable
 * itself, and layoutLogger logs only a tagged message.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutErrorConsumer implements Consumer {
    public static final LayoutErrorConsumer layoutLogger;
    public static final LayoutErrorConsumer plainLogger;
    public final int kind;

    static {
        plainLogger = new LayoutErrorConsumer(0);
        layoutLogger = new LayoutErrorConsumer(1);
    }

    public LayoutErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                timber.log.Timber.e((Throwable) obj);
                return;
            default:
                Throwable th = (Throwable) obj;
                // Only the message text is logged, not the throwable, so no stack trace is
                // recorded; a null message prints as "null".
                timber.log.Timber.e(Intrinsics.stringPlus("showError show layouts: ", th.getMessage()));
                return;
        }
    }
}
