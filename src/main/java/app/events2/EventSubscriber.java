/*
 * Receives bus events and holds the subscription handle the bus assigns.
 */
package app.events2;

import io.reactivex.rxjava3.disposables.Disposable;

public interface EventSubscriber {

    Disposable getDisposable();

    void setDisposable(Disposable disposable);

    void subscribe(Event event);
}
