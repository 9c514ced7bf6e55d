package search;

import app.server.SearchApi;

/**
 * Something that hands out the search API its searches run on.
 */
public interface SearchProvider {
    SearchApi getSearchApi();
}
