package iconics.util

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * A new value parameter's type and whether it has a default value, as [copyValueParameters] takes them
 * (kotlin-reflect's own ValueParameterData, which its 1.9 line no longer has).
 */
class ValueParameterData(val type: KotlinType, val hasDefaultValue: Boolean)
