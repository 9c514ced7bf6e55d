package app.events2;

import I6.Disposable;

public interface EventSubscriber {

    Disposable getDisposable();

    void setDisposable(Disposable disposable);

    void subscribe(Event event);
}
