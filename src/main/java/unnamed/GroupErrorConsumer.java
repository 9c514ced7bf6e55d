/*
 * Logs RxJava errors through Timber at error level with two shared instances. Kind 0 adds the
 * throwable's message after a group-display tag, and any other kind logs a fixed snapshot-cache
 * message.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class GroupErrorConsumer implements Consumer {
    public static final GroupErrorConsumer groupLogger;
    public static final GroupErrorConsumer snapshotLogger;
    public final int kind;

    static {
        groupLogger = new GroupErrorConsumer(0);
        snapshotLogger = new GroupErrorConsumer(1);
    }

    public GroupErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                // stringPlus turns a null message into "null", giving "showError show groups:
                // null".
                timber.log.Timber.e(th, Intrinsics.stringPlus("showError show groups: ", th.getMessage()));
                return;
            default:
                timber.log.Timber.e((Throwable) obj, "error when clead snapshot cache");
                return;
        }
    }
}
