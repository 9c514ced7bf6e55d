package search;

import app.server.SearchApi;

/**
 * A search on one host of the server, through the search API.
 */
public final class HostSearchRequest {
    public final SearchApi api;
    public final String host;

    public HostSearchRequest(SearchApi api, String host) {
        this.api = api;
        this.host = host;
    }
}
