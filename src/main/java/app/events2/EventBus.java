/*
 * Broadcasts posted events to registered subscribers on the Android main thread through one shared
 * PublishSubject. Each subscriber keeps its own subscription handle, which register sets and
 * unregister disposes.
 */
package app.events2;

import com.pelrafen.an3.api.cloud.CallbackDispatcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.subjects.PublishSubject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.functions.Functions;

public class EventBus {
    private CompositeDisposable disposables = new CompositeDisposable();
    private final PublishSubject<Event> subject = PublishSubject.create();

    /**
     * A subscriber whose stored subscription is still live is left alone, so registering twice
     * never doubles delivery.
     */
    public void register(EventSubscriber eventSubscriber) {
        Disposable disposable = eventSubscriber.getDisposable();
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        disposable = subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(eventSubscriber), RxErrorHandler.INSTANCE, Functions.EMPTY_ACTION);
        disposables.add(disposable);
        eventSubscriber.setDisposable(disposable);
    }

    public void post(Event newEvent) {
        // PublishSubject replays nothing, so only subscribers registered before this call receive
        // the event.
        subject.onNext(newEvent);
    }

    public void unregister(EventSubscriber eventSubscriber) {
        Disposable disposable = eventSubscriber.getDisposable();
        if (disposable != null) {
            // CompositeDisposable.remove also disposes the subscription, so a later register
            // subscribes anew.
            disposables.remove(disposable);
        }
    }
}
