package app.entity.filter;

/**
 * Bridges an Observable to a CompletableEmitter: items are dropped, while errors and completion
 * are passed on unchanged.
 */
class ForwardingObserver implements io.reactivex.rxjava3.core.Observer {
    final io.reactivex.rxjava3.core.CompletableEmitter          downstream;
    
    ForwardingObserver(TelemetryService service, io.reactivex.rxjava3.core.CompletableEmitter consumer) {
        this.downstream = consumer;
    }
    
    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
    
    @Override
    public void onComplete() {
        downstream.onComplete();
    }
    
    @Override
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
        // Disposing the Completable through its emitter also disposes this upstream subscription.
        downstream.setDisposable(d);
    }
    
    @Override
    public void onNext(Object arg0) {
        // emitted values are ignored
    }
}
