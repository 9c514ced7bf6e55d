/*
 * Maps one value per call, with the mapping chosen by the constructor overload used. An
 * EventContext builds an AlarmEvent from an IntellectEvent, a TimeInterval wraps Records into a
 * TimeIntervalList for that interval, and a CameraGroupProvider opens a stream for a string. A
 * session makes the mapper return that session whatever the input. apply casts state and value to
 * the types its kind expects.
 */
package app.entity.filter;

import io.reactivex.rxjava3.internal.operators.observable.ObservableFromIterable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.archive.TimeInterval;
import com.pelrafen.an3.model.archive.TimeIntervalList;
import com.pelrafen.an3.model.intellect.IntellectDateTime;
import com.pelrafen.an3.model.intellect.IntellectEvent;
import com.pelrafen.an3.model.intellect.Records;

import java.text.ParseException;
import java.util.List;

public final class ResultMapper implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final Object state;

    @Override
    public final Object apply(final Object value) {
        switch (kind) {
            case 0:
                IntellectSession.EventContext ctx = (IntellectSession.EventContext) state;
                IntellectEvent that = (IntellectEvent) value;

                AlarmEvent e = new AlarmEvent();
                String sourceId = that.objectId;
                e.entityId = sourceId;
                // When getCamera returns null, a face-capture id keeps the part before its first
                // dot after "_FACECAPTURE" is removed, so "CAM7.2_FACECAPTURE" becomes "CAM7".
                // Such an id with no dot throws StringIndexOutOfBoundsException, and any other id
                // sets sourceId to null.
                if (ctx.session.getServerInfo().getCamera(sourceId) == null) {
                    // face capture objects are named after their camera
                    if (sourceId.contains("_FACECAPTURE")) {
                        String stripped = sourceId.replace("_FACECAPTURE", "");
                        sourceId = stripped.substring(0, stripped.indexOf("."));
                    } else {
                        sourceId = null;
                    }
                }
                e.sourceId = sourceId;
                List entities = ctx.session.entities;
                if (entities != null) {
                    // The first entity accepted by EntityFilter2 supplies entityName.
                    // blockingFirst waits on the calling thread and falls back to the entity id
                    // when none matches, and a null list leaves entityName unset.
                    io.reactivex.rxjava3.core.Observable matching = new ObservableFromIterable<>(entities).filter(new EntityFilter2(e));
                    e.entityName = (String) new ObservableMap<>(matching, ApiResponseMapper.NAME).blockingFirst(e.entityId);
                }

                e.type = e.title = that.description;
                // The four params are joined with no separator and nulls are skipped: "A", null,
                // "B", null gives "AB".
                StringBuilder s = new StringBuilder();
                if (that.params0 != null) {
                    s.append(that.params0);
                }
                if (that.params1 != null) {
                    s.append(that.params1);
                }
                if (that.params2 != null) {
                    s.append(that.params2);
                }
                if (that.params3 != null) {
                    s.append(that.params3);
                }
                e.description = s.toString();

                try {
                    e.dateUtc = new IntellectDateTime(that.ts).getDateUtc();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    // An unparsable timestamp dates the event at the current time and replaces the
                    // joined params with "invalid event date".
                    e.dateUtc = IntellectDateTime.nowUtc().getDateUtc();
                    e.description = "invalid event date";
                }
                return e;
            case 1:
                TimeInterval interval = (TimeInterval) state;
                Records records = (Records) value;
                // The interval sent with the request, not the records, sets the list's bounds, and
                // the completeness flag comes from the records.
                return TimeIntervalList.create(interval, records.intervalsAsTimeIntervals(), records.isComplete());
            case 2:
                CameraGroupProvider that1 = (CameraGroupProvider) state;
                String hp = (String) value;
                return CameraGroupProvider.openStream(that1, hp);
            default:
                IntellectSession that2 = (IntellectSession) state;
                // reconnect uses this case to replace the availability Boolean with the session
                // itself.
                return that2;
        }
    }

    public ResultMapper(IntellectSession that2) {
        this.kind = 3;
        this.state = that2;
    }

    public ResultMapper(IntellectSession.EventContext that) {
        this.kind = 0;
        this.state = that;
    }

    public ResultMapper(TimeInterval interval) {
        this.kind = 1;
        this.state = interval;
    }

    public ResultMapper(CameraGroupProvider that) {
        this.kind = 2;
        this.state = that;
    }
}
