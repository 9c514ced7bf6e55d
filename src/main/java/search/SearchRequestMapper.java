package search;

import app.server.SearchApi;
import com.pelrafen.an3.model.axxonnext.SearchEvent;
import com.pelrafen.an3.model.axxonnext.SearchType;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;

/**
 * Starts a face search on one host (the picture, the time span and the camera) and gives the
 * first page of its results: at most count matches.
 */
public final class SearchRequestMapper implements Function<Pair<SearchApi, String>, Observable<SearchEvent.EventsList>> {
    private final long timeFrom;
    private final long timeTo;
    private final long count;
    private final String cameraId;
    private final String imageBase64;

    public SearchRequestMapper(long timeFrom, long timeTo, long count, String cameraId, String imageBase64) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.count = count;
        this.cameraId = cameraId;
        this.imageBase64 = imageBase64;
    }

    @Override
    public Observable<SearchEvent.EventsList> apply(Pair<SearchApi, String> target) {
        final SearchApi api = target.getFirst();
        // the span is sent oldest first whichever way the list is sorted
        return api.createSearch(Math.min(timeFrom, timeTo), Math.max(timeFrom, timeTo), imageBase64, cameraId, target.getSecond())
                .flatMap(searchId -> api.getResult(SearchType.face, searchId, count, 0L));
    }
}
