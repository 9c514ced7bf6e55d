package shared;

import app.server.SearchApi;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;
import search.HostSearcher;

/** Pairs each host name with the searcher's API, so the per-host search request can be made. */
public final class HostMapper implements Function<String, Pair<SearchApi, String>> {
    private final HostSearcher searcher;

    public HostMapper(HostSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public Pair<SearchApi, String> apply(String host) {
        return new Pair<>(searcher.getApi(), host);
    }
}
