package app.format;

/**
 * Setting that holds a string value.
 */
public final class StringSetting extends PreferenceDelegate<String>
{
    public StringSetting(String defaultValue, String key, int alwaysAsyncVisibility)
    {
        // When bit 0 of the flags is set, the default value becomes null.
        super((alwaysAsyncVisibility & 1) != 0 ? null : defaultValue, key, String.class);
    }
}
