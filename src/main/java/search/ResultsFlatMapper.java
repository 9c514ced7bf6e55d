/*
 * Observable.merge subscribes to every host's page source at once and passes pages on as they
 * arrive, so matches come in arrival order. flatMapIterable then emits each page's events one at a
 * time.
 */
package search;

import com.pelrafen.an3.model.axxonnext.SearchEvent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/** Merges the hosts' result pages into one stream of matches. */
public final class ResultsFlatMapper implements Function<List<Observable<SearchEvent.EventsList>>, Observable<SearchEvent>> {
    public static final ResultsFlatMapper INSTANCE = new ResultsFlatMapper();

    private ResultsFlatMapper() {
    }

    @Override
    public Observable<SearchEvent> apply(List<Observable<SearchEvent.EventsList>> pages) {
        // An empty list completes with no matches, and an error from any host ends the whole
        // stream.
        return Observable.merge(pages).flatMapIterable(page -> page.events);
    }
}
