package events;

import com.pelrafen.an3.model.axxonnext.SearchEvent;

/**
 * A search over the server's events, handed each list of found events as it arrives.
 */
public interface EventSearch {
    void onEventsList(SearchEvent.EventsList list) throws SearchException;

    static void onEventsList(EventSearch search, SearchEvent.EventsList list) throws SearchException {
        search.onEventsList(list);
    }

    /** A list of found events the search can't take. */
    final class SearchException extends Exception {
    }
}
