/*
 * Queries alarm events, delivering them once as a single list through a Single.
 */
package app.server;

import com.pelrafen.an3.model.AlarmEvent;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface AlarmQuery {
    Single<List<AlarmEvent>> queryAlarms(String str, long j, long j2, int i, int i2);
}
