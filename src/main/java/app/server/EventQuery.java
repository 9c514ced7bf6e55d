package app.server;

import com.pelrafen.an3.model.AlarmEvent;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface EventQuery {
    /**
     * Like AlarmQuery.queryAlarms, but takes two String arguments before the longs.
     */
    Single<List<AlarmEvent>> queryAlarmEvents(String str, String str2, long j, long j2, int i, int i2);

    /** queryAlarmEvents under the name the events list calls it by: camera, type, from, to, offset, count. */
    default Single<List<AlarmEvent>> getEvents(String cameraId, String type, long from, long to, int offset, int count) {
        return queryAlarmEvents(cameraId, type, from, to, offset, count);
    }
}
