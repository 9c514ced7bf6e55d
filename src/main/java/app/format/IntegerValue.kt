package app.format

/**
 * An Int setting stored under the property's name (or key), with defaultValue while unset.
 */
class IntegerValue(defaultValue: Int, key: String? = null) :
    PreferenceDelegate<Int>(defaultValue, key, Int::class.java)
