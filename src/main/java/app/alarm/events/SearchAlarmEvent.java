/*
 * AlarmEvent built from a search result. Its detector bounds are a one-element list holding the
 * search event's position, so any drawn box comes from the search hit itself.
 */
package app.alarm.events;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.Bounds;
import com.pelrafen.an3.model.axxonnext.SearchEvent;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SearchAlarmEvent extends AlarmEvent {
    final SearchEvent searchEvent;

    SearchAlarmEvent(final SearchEvent searchEvent) {
        this.searchEvent = searchEvent;
    }

    @Override
    public List<Bounds> getDetectorBounds() {
        return CollectionsKt.listOf(searchEvent.position);
    }
}
