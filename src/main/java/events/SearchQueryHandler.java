package events;

/**
 * Takes each query a search field hands on.
 */
public interface SearchQueryHandler {
    void onQuery(String query);

    static void onQuery(SearchQueryHandler handler, String query) {
        handler.onQuery(query);
    }
}
