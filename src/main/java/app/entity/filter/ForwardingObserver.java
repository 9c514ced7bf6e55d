package app.entity.filter;

/**
 * Error, completion and the subscription handle pass straight to downstream. Values are dropped,
 * so downstream only learns when the source ends.
 */
class ForwardingObserver implements H6.q_2 {
    final H6.b_2          downstream;
    
    ForwardingObserver(TelemetryService service, H6.b_2 consumer) {
        this.downstream = consumer;
    }
    
    @Override
    public void a(Throwable e) {
        downstream.a(e);
    }
    
    @Override
    public void b() {
        downstream.b();
    }
    
    @Override
    public void d(I6.c_2 d) {
        downstream.c(d);
    }
    
    @Override
    public void e(Object arg0) {
        // emitted values are ignored
    }
}
