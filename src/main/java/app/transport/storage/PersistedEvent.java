package app.transport.storage;

import com.google.auto.value.AutoValue;

/**
 * Stored event together with its row id and transport context.
 */
@AutoValue
public abstract class PersistedEvent {

    public abstract U2.g_2 getEvent();

    public abstract long getId();

    public abstract U2.k_2 getTransportContext();
}
