/*
 * Value type pairing a stored event with its row id and the transport context it belongs to.
 */
package app.transport.storage;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PersistedEvent {

    public abstract com.google.android.datatransport.runtime.EventInternal getEvent();

    public abstract long getId();

    public abstract com.google.android.datatransport.runtime.TransportContext getTransportContext();
}
