/*
 * A property delegate that stores values in a PreferenceHolder's SharedPreferences. The key is the
 * given key, or the property name when the key is null. clazz picks the typed getter and putter;
 * only Int, Long, Float, String and Boolean are handled.
 */
package app.format

import com.pelrafen.an3.utils.PreferenceHolder
import kotlin.reflect.KProperty

open class PreferenceDelegate<T>(
    private val default: T,
    private val key: String?,
    private val clazz: Class<T>
) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T =
        with(thisRef.preferences) {
            val name = key ?: property.name
            when (clazz) {
                Int::class.java -> getInt(name, default as Int)
                Long::class.java -> getLong(name, default as Long)
                Float::class.java -> getFloat(name, default as Float)
                // The safe cast lets a String preference have a null default.
                String::class.java -> getString(name, default as? String)
                Boolean::class.java -> getBoolean(name, default as Boolean)
                // unsupported type
                else -> null!!
            }
        } as T

    operator fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) =
        with(thisRef.preferences.edit()) {
            val name = key ?: property.name
            // For a type not listed here nothing is put, yet apply still runs.
            when (clazz) {
                Int::class.java -> putInt(name, value as Int)
                Long::class.java -> putLong(name, value as Long)
                Float::class.java -> putFloat(name, value as Float)
                String::class.java -> putString(name, value as String)
                Boolean::class.java -> putBoolean(name, value as Boolean)
            }
            // apply saves asynchronously, so a read right afterwards sees the new value in memory.
            apply()
        }
}
