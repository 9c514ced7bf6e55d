package app.format;

public final class BooleanSetting extends PreferenceDelegate<Boolean>
{
    public BooleanSetting(boolean defaultValue, String key, int alwaysAsyncVisibility)
    {
        // Passes the default value and the primitive boolean class as the value type.
        super(defaultValue, null, Boolean.TYPE);
    }

    public BooleanSetting(long defaultValue, String key, int alwaysAsyncVisibility)
    {
        super(BooleanSetting.<Boolean>asDefault(defaultValue), null, (Class<Boolean>) (Class) Long.TYPE);
    }

    /**
     * Hands the long default on unchanged: the delegate reads it as a long, since its class is
     * the primitive long.
     */
    @SuppressWarnings("unchecked")
    private static <T> T asDefault(Object value)
    {
        return (T) value;
    }

}
