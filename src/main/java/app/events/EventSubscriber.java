/*
 * Listener contract that EventPoller notifies with filtered batches, per-tick completions and
 * errors.
 */
package app.events;

import java.util.List;

public interface EventSubscriber<T> {
    void onError(Throwable throwable);

    void onComplete();

    void onNext(List<? extends T> list);

}
