package search;

import com.pelrafen.an3.model.axxonnext.SearchEvent;

import java.util.Comparator;

/** Newest match first (the timestamps are AxxonNext times, which sort as text). */
public final class ResultTimeComparator implements Comparator<SearchEvent> {
    public static final ResultTimeComparator INSTANCE = new ResultTimeComparator();

    private ResultTimeComparator() {
    }

    @Override
    public int compare(SearchEvent a, SearchEvent b) {
        return String.valueOf(b.timestamp).compareTo(String.valueOf(a.timestamp));
    }
}
