/*
 * RxJava mapping function whose behaviour is fixed by the type code given at construction. Code 0
 * turns a search hit (SearchEvent) into a SearchAlarmEvent that the events list can show. Any
 * other code passes an AlarmEvent through unchanged, apart from stamping it with the id of the
 * server the presenter's provider currently returns.
 */
package app.alarm.events;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.axxonnext.SearchEvent;

import app.media.HostUtils;
import io.reactivex.rxjava3.functions.Function;
import kotlin.math.MathKt;

public final class AlarmEventMapper implements Function {
    public final int type;
    public final EventListPresenter eventListPresenter;

    public AlarmEventMapper(final EventListPresenter eventListPresenter, final int type) {
        this.type = type;
        this.eventListPresenter = eventListPresenter;
    }

    @Override
    public final Object apply(final Object o) {
        // Only 0 has its own branch; 1, 2 or any other value takes the default.
        switch (type) {
            case 0: {
                final SearchEvent searchEvent = (SearchEvent) o;
                final AlarmEvent event = new SearchAlarmEvent(searchEvent);
                // Entity and source share one id: the origin with its hosts prefix removed.
                event.entityId = event.sourceId = HostUtils.removeHostsPrefix(searchEvent.origin);
                event.dateUtc = searchEvent.getTime().getDateUtc();
                event.title = "Face";
                // Accuracy is a fraction scaled to a rounded percent, e.g. 0.873 gives 87.3,
                // rounds to 87 and yields "87%".
                event.description = MathKt.roundToInt(searchEvent.accuracy * 100) + "%";
                event.type = "Face";
                return event;
            }
            default: {
                final AlarmEvent event = (AlarmEvent) o;
                // tag the event with the server it was loaded from
                event.serverId = EventListPresenter.getServerProvider(eventListPresenter).getServer().getId();
                return event;
            }
        }
    }
}
