/*
 * Supplies a fixed string through the dependency-injection Factory interface, from one instance
 * created lazily by a holder class.
 */
package app.transport.storage;

public final class EventsNameProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory {

    //==============================================================================================
    private static final class Holder {
        private static final EventsNameProvider INSTANCE = new EventsNameProvider();
    }
    //==============================================================================================
    public static EventsNameProvider getInstance() {
        // The holder is initialized on the first call, which creates the instance once.
        return Holder.INSTANCE;
    }
    //==============================================================================================
    @Override
    public Object get() {
        // Returns the same string on every call; nothing is computed or read.
        return "com.google.android.datatransport.events";
    }
    //==============================================================================================
}
