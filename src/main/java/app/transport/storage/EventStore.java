package app.transport.storage;

import java.io.Closeable;

/**
 * Interface for a local storage that enables access to events persisted into it.
 */

public interface EventStore extends Closeable {
    //==============================================================================================
    PersistedEvent persist(
            U2.k_2 transportContext, U2.g_2 event);
    //==============================================================================================
    Iterable<U2.k_2> loadTransportContexts();
    //==============================================================================================
    boolean hasPendingEvents(U2.k_2 transportContext);
    //==============================================================================================
    int getRowCount();
    //==============================================================================================
    Iterable<PersistedEvent> loadEvents(U2.k_2 transportContext);
    //==============================================================================================
    void deleteEvents(Iterable<PersistedEvent> events);
    //==============================================================================================
    void recordNextCallTime(U2.k_2 transportContext, long nextCallTimestamp);
    //==============================================================================================
    long getNextCallTime(U2.k_2 transportContext);
    //==============================================================================================
    void resetEvents(Iterable<PersistedEvent> events);
    //==============================================================================================
}
