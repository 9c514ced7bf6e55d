/*
 * Declares archive reads: a list of timestamps for two strings, a stream of TimeIntervalList for
 * an interval with an int, a TimeScale and strings, and a stream of intervals from depth.
 */
package app.server;

import com.pelrafen.an3.api.common.TimeScale;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface ArchiveApi {
    Single<List<Long>> getTimestamps(String str, String str2);

    Observable<TimeIntervalList> getTimeIntervals(String str, TimeInterval timeInterval, int i, TimeScale timeScale, String str2);

    Observable<TimeInterval> depth(String str, String str2);
}
