/*
 * Runs a Completable that polls every 500 ms. Each tick runs a CompositeMapper request for the
 * stored channel and monitor id, and ForwardingObserver passes errors and completion to the
 * emitter while dropping results.
 */
package app.entity.filter;

import com.pelrafen.an3.api.axxonnext.CompositeMapper;

import java.util.concurrent.TimeUnit;

public final class PollingSource implements io.reactivex.rxjava3.core.CompletableOnSubscribe {
    
    public final TelemetryService api;
    public final int channel;
    public final String monitorId;
    
    @Override
    public final void subscribe(io.reactivex.rxjava3.core.CompletableEmitter consumer) {
    
        // The first tick fires at once, then at 500 ms, 1000 ms and so on. Because interval never
        // completes, the Completable ends only on an error or when disposed, and flatMapSingle
        // lets slow requests overlap.
        TelemetryService api = this.api;
        int channel = this.channel;
        String monitorId = this.monitorId;
    
        // polls every 500 ms
        io.reactivex.rxjava3.core.Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .flatMapSingle(new CompositeMapper(api, channel, monitorId))
                .subscribe(new ForwardingObserver(api, consumer));
    }
    
    public PollingSource(TelemetryService api, int channel, String tag) {
        this.api = api;
        this.channel = channel;
        this.monitorId = tag;
    }
}
