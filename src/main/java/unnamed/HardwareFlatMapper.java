package unnamed;

import app.camerastate.HostInfo;
import app.server.HostApi;
import com.pelrafen.an3.model.axxonnext.HardwareStatistic;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** A host's hardware figures joined with its parameters from the server (without them when they fail), as one HostInfo. */
public final class HardwareFlatMapper implements Function<HardwareStatistic, ObservableSource<HostInfo>> {
    private final HostApi api;

    public HardwareFlatMapper(HostApi api) {
        this.api = api;
    }

    @Override
    public ObservableSource<HostInfo> apply(HardwareStatistic statistic) {
        return api.host(statistic.name).map(params -> new HostInfo(statistic, params)).toObservable()
                .onErrorReturnItem(new HostInfo(statistic, null));
    }
}
