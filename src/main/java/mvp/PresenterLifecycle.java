package mvp;

/**
 * A list presenter that the screen's search box filters by name.
 */
public interface PresenterLifecycle {

    /** Shows only the items whose name contains the query; a blank query shows them all. */
    void searchByName(String query);
}
