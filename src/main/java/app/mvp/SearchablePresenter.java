package app.mvp;

/**
 * A presenter whose list the screen's search box filters.
 */
public interface SearchablePresenter {

    /** Filters the list by the query (a blank one shows everything). */
    void search(String query);

    /** Drops the query and shows the whole list again. */
    void clearSearch();
}
