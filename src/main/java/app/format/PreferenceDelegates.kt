package app.format

/**
 * A setting of the default's type (Boolean, Int, Long, Float or String), stored under the
 * property's name (or key). The primitive class is taken, as PreferenceDelegate expects.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> PreferenceDelegate(defaultValue: T, key: String? = null): PreferenceDelegate<T> =
    PreferenceDelegate(defaultValue, key, (T::class.javaPrimitiveType ?: T::class.java) as Class<T>)

/**
 * A String setting stored under the property's name (or key), with defaultValue while unset.
 */
fun StringSetting(defaultValue: String, key: String? = null): StringSetting =
    StringSetting(defaultValue, key, 0)
