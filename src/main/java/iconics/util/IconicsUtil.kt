/*
 * Gathers unrelated helpers that share no state of their own: descriptor queries and parameter
 * copying for Kotlin reflection internals, icon lookup by name for an Iconics drawable, byte-range
 * checks, null-returning protobuf extension reads and byte-to-hex formatting. Only setIconByName
 * touches global state, reading the font map and application context held by IconicsHolder. The
 * file-level suppression lets these functions reach internal members of the imported libraries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package iconics.util

import android.util.Log

import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IconicsHolder

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

import okio.internal.HEX_DIGIT_CHARS

/**
 * Walks up the superclasses (skipping Any) until one has a lazy Java static scope, and returns that scope.
 */
internal fun ClassDescriptor.findContainingPackageFragment(): LazyJavaStaticClassScope? {
    var superClass: ClassDescriptor? = null
    for (supertype in defaultType.constructor.supertypes) {
        // Any is skipped so the walk stops at real superclasses rather than the root type.
        if (KotlinBuiltIns.isAnyOrNullableAny(supertype)) continue
        val classifierDeclaration = supertype.constructor.declarationDescriptor
        if (DescriptorUtils.isClassOrEnumClass(classifierDeclaration)) {
            superClass = classifierDeclaration as ClassDescriptor
            break
        }
    }
    // No class or enum supertype left means the hierarchy has no lazy Java static scope.
    if (superClass == null) return null

    val staticScope = superClass.staticScope
    // Recursion moves one superclass up per call and ends at a lazy scope or at a class with no
    // further class supertype.
    return (staticScope as? LazyJavaStaticClassScope) ?: superClass.findContainingPackageFragment()
}

/**
 * Returns the same drawable so calls can be chained; an unknown prefix leaves the current icon
 * unchanged without logging.
 */
fun IconicsDrawable.setIconByName(icon: String): IconicsDrawable {
    if (runCatching { IconicsHolder.applicationContext }.isFailure) {
        Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
    }

    // A name shorter than three characters makes substring throw, which lands in the catch and
    // logs the name.
    try {
        // the first three characters of the icon name are the font prefix
        val font = IconicsHolder.FONTS[icon.substring(0, 3)]
        if (font != null) {
            // Hyphens become underscores before lookup, so "abc-x-y" is asked for as "abc_x_y"
            // from the font registered under "abc".
            val iconicsIcon = font.getIcon(Regex("-").replace(icon, "_"))

            if (runCatching { IconicsHolder.applicationContext }.isFailure) {
                Log.e("IconicsDrawable", "Iconics.init() not yet executed, icon will be missing")
            }

            this.icon = iconicsIcon
        }
    } catch (e: Exception) {
        Iconics.logger.log(Log.ERROR, Iconics.TAG, "Wrong icon name: $icon")
    }
    return this
}


internal fun regionMatches(
        a: ByteArray,
        aOffset: Int,
        b: ByteArray,
        bOffset: Int,
        byteCount: Int
): Boolean {
    // There are no bounds checks here, so callers must keep both ranges inside their arrays; a
    // byteCount of zero returns true.
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}


internal fun checkOffsetAndCount(arrayLength: Long, offset: Long, count: Long) {
    // (offset or count) is negative if either value is negative; comparing arrayLength - offset
    // with count avoids overflowing offset + count. Example: size 10, offset 4, count 7 gives 6 <
    // 7 and throws.
    if (offset or count < 0 || offset > arrayLength || arrayLength - offset < count) {
        throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$count")
    }
}

internal fun copyValueParameters(
        newValueParametersTypes: Collection<ValueParameterData>,
        oldValueParameters: Collection<ValueParameterDescriptor>,
        newOwner: CallableDescriptor
): List<ValueParameterDescriptor> = newValueParametersTypes.zip(oldValueParameters).map { (newType, oldParameter) ->
    ValueParameterDescriptorImpl(
            newOwner,
            null,
            oldParameter.index,
            oldParameter.annotations,
            oldParameter.name,
            newType.type,
            newType.hasDefaultValue,
            oldParameter.isCrossinline,
            oldParameter.isNoinline,
            if (oldParameter.varargElementType != null) DescriptorUtilsKt.getModule(newOwner).builtIns.getArrayElementType(newType.type) else null,
            oldParameter.source
    )
}


/**
 * Looks up the Kotlin binary class for [classId], or returns null if none is found.
 */
fun KotlinClassFinder.findClassMetadata(
        classId: ClassId
): KotlinJvmBinaryClass? = findKotlinClassOrContent(classId, JvmMetadataVersion.INSTANCE)?.toKotlinJvmBinaryClass()


fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedExtension<M, T>): T? = when (hasExtension(extension)) {
    true -> getExtension(extension)
    else -> null
}

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getRepeatedExtensionOrNull(extension: GeneratedExtension<M, List<T>>, index: Int): T? {
    // Any index at or past the stored count yields null instead of reaching getExtension.
    val size = getExtensionCount(extension)
    return when {
        index < size -> getExtension(extension, index)
        else -> null
    }
}

val ClassDescriptor.isFinalClass: Boolean
    get() = modality === Modality.FINAL && kind !== ClassKind.ENUM_CLASS


fun Byte.toHexString(): String {
    val result = CharArray(2)
    // Masking with 0xff turns negative bytes into 0..255, so byte -1 becomes 255 and picks table
    // positions 15 and 15; 0x3C picks positions 3 and 12.
    val index = toInt() and 0xff
    result[0] = HEX_DIGIT_CHARS[index shr 4]
    result[1] = HEX_DIGIT_CHARS[index and 0x0f]
    return String(result)
}
