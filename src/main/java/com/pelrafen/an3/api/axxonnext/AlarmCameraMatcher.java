/*
 * Tests whether a camera belongs to an alarm: it holds one of two alarm types and picks the
 * comparison from the runtime type of the stored alarm.
 */
package com.pelrafen.an3.api.axxonnext;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Camera;
import com.pelrafen.an3.model.axxonnext.AxxonNextAlarmEvent;

import io.reactivex.rxjava3.functions.Predicate;
import app.media.HostUtils;

public final class AlarmCameraMatcher implements Predicate {
    public final Object alarm;

    public AlarmCameraMatcher(AlarmEvent alarm) {
        this.alarm = alarm;
    }

    public AlarmCameraMatcher(AxxonNextAlarmEvent alarm) {
        this.alarm = alarm;
    }

    @Override
    public final boolean test(final Object p) {
        if (this.alarm instanceof AlarmEvent) {
            final var alert = (AlarmEvent) this.alarm;
            return ((Camera) p).id.equalsIgnoreCase(alert.entityId);
        } else {
            final var event = (AxxonNextAlarmEvent) this.alarm;
            // The camera id gets the hosts prefix added first, so it can match a zone stored in
            // prefixed form; case is ignored.
            return HostUtils.addHostsPrefix(((Camera) p).id).equalsIgnoreCase(event.zone);
        }
    }
}
