package org.videolan.libvlc.interfaces;

/** Stand-in for libVLC's AbstractVLCEvent: an event type with its arguments. */
public abstract class AbstractVLCEvent {
    public final int type;
    protected final long arg1;
    protected final float argf1;

    public AbstractVLCEvent(int type, long arg1) { this.type = type; this.arg1 = arg1; this.argf1 = 0; }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
