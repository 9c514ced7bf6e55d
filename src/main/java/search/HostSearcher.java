package search;

import app.server.SearchApi;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * A face search across the server's hosts: the search API it runs on and the hosts it last found.
 */
public final class HostSearcher {
    private final SearchApi api;
    private List<?> hosts = Collections.emptyList();

    public HostSearcher(SearchApi api) {
        this.api = api;
    }

    /** Null when the server has no search API. */
    public SearchApi getApi() {
        return api;
    }

    /** Keeps the hosts the search is about to query. */
    public static void linkResources(HostSearcher searcher, List<?> hosts) {
        Timber.i("face search on " + hosts.size() + " hosts");
        searcher.hosts = hosts;
    }
}
