/*
 * Contract for accepting a transport event: an implementation receives the event's transport
 * context, the event itself and a callback that is told the scheduling outcome.
 */
package scheduling.jobs;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
    void schedule(TransportContext event,
                  EventInternal context,
                  TransportScheduleCallback task);
}
