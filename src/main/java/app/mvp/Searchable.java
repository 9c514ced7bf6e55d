package app.mvp;

/**
 * A presenter whose list the screen's search box filters.
 */
public interface Searchable {

    /** Filters the list by the text typed so far. */
    void setSearchQuery(String query);

    /** Shows the whole list again. */
    void clearSearchQuery();
}
