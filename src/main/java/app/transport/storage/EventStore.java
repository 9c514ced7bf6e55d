package app.transport.storage;

import java.io.Closeable;

/**
 * Interface for a local storage that enables access to events persisted into it.
 */

public interface EventStore extends Closeable {
    //==============================================================================================
    PersistedEvent persist(
            com.google.android.datatransport.runtime.TransportContext transportContext, com.google.android.datatransport.runtime.EventInternal event);
    //==============================================================================================
    Iterable<com.google.android.datatransport.runtime.TransportContext> loadTransportContexts();
    //==============================================================================================
    boolean hasPendingEvents(com.google.android.datatransport.runtime.TransportContext transportContext);
    //==============================================================================================
    int getRowCount();
    //==============================================================================================
    Iterable<PersistedEvent> loadEvents(com.google.android.datatransport.runtime.TransportContext transportContext);
    //==============================================================================================
    void deleteEvents(Iterable<PersistedEvent> events);
    //==============================================================================================
    void recordNextCallTime(com.google.android.datatransport.runtime.TransportContext transportContext, long nextCallTimestamp);
    //==============================================================================================
    long getNextCallTime(com.google.android.datatransport.runtime.TransportContext transportContext);
    //==============================================================================================
    void resetEvents(Iterable<PersistedEvent> events);
    //==============================================================================================
}
