package common;

/**
 * Features that differ between builds of the app. This build offers every event type in the
 * events list's type filter.
 */
public final class AppFeatures {
    public static final AppFeatures INSTANCE = new AppFeatures();

    private AppFeatures() {
    }

    /** True in builds whose events list offers only the tracked detector types. */
    public boolean restrictsEventTypes() {
        return false;
    }
}
