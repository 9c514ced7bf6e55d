/*
 * Search access: createSearch emits a string from two longs and three strings, getResult streams
 * event lists for a SearchType, and hosts streams strings.
 */
package app.server;

import com.pelrafen.an3.model.axxonnext.SearchEvent;
import com.pelrafen.an3.model.axxonnext.SearchType;

import io.reactivex.rxjava3.core.Observable;

public interface SearchApi {
    Observable<String> createSearch(long j, long j2, String str, String str2, String str3);

    Observable<SearchEvent.EventsList> getResult(SearchType searchType, String str, long j, long j2);

    Observable<String> hosts();
}
