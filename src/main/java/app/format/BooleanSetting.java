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
        super(defaultValue, null, (Class<Boolean>) (Class) Long.TYPE);
    }

}
