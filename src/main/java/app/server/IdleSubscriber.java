/*
 * Completable source that never signals completion or error, so a Completable created from it
 * stays active until disposed, which continuous mode in ServerStarter relies on.
 */
package app.server;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

public final class IdleSubscriber implements CompletableOnSubscribe {
    public static final IdleSubscriber INSTANCE = new IdleSubscriber();

    private IdleSubscriber() {}

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        // Do nothing - just keeping the subscription open
    }
}
