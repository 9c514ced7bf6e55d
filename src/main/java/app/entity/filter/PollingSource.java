package app.entity.filter;

import com.pelrafen.an3.api.axxonnext.CompositeMapper;

import java.util.concurrent.TimeUnit;

/**
 * Each subscription starts its own polling chain, mapping every tick through CompositeMapper. Only
 * errors, completion and the subscription handle reach the consumer.
 */
public final class PollingSource implements H6.d_2 {
    
    public final TelemetryService api;
    public final int channel;
    public final String monitorId;
    
    @Override
    public final void subscribe(H6.b_2 consumer) {
    
        TelemetryService api = this.api;
        int channel = this.channel;
        String monitorId = this.monitorId;
    
        // polls every 500 ms
        H6.l_2.B(0L, 500L, TimeUnit.MILLISECONDS)
                .y(new CompositeMapper(api, channel, monitorId))
                .c(new ForwardingObserver(api, consumer));
    }
    
    public PollingSource(TelemetryService api, int channel, String tag) {
        this.api = api;
        this.channel = channel;
        this.monitorId = tag;
    }
}
