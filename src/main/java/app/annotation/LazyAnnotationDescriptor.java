/*
 * Describes a Java annotation to Kotlin reflection as a target annotation, and exposes its value
 * arguments through a map that is computed lazily. The constructor registers ValueFactory with the
 * resolver context's storage manager, and getAllValueArguments reads the value through it.
 * ValueFactory takes the annotation's first argument and turns it into one constant with the
 * target mapper. It accepts either an array of values or a single enum value, and keys the result
 * by the allowed-targets name. Any other kind of argument yields an empty map.
 */
package app.annotation;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LazyAnnotationDescriptor extends kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor {

    /**
     * Property metadata handed to StorageKt.getValue, so the lazy value is read under the
     * allValueArguments property reference; index 0 is the only entry.
     */
    static final KProperty[] properties = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LazyAnnotationDescriptor.class), "allValueArguments",
                    "getAllValueArguments()Ljava/util/Map;"))
    };

    private final kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue valueArguments;

    public LazyAnnotationDescriptor(kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation annotation, kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext context) {
        // The fully qualified name given to the base descriptor is the standard target annotation
        // name.
        super(context, annotation, kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.target);
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(annotation, "annotation");

        // Nothing is computed here; ValueFactory first runs when getAllValueArguments reads the
        // lazy value.
        valueArguments = context.getStorageManager().createLazyValue(new ValueFactory());
    }

    @Override
    public Map<kotlin.reflect.jvm.internal.impl.name.Name, kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue<?>> getAllValueArguments() {
        return (Map<kotlin.reflect.jvm.internal.impl.name.Name, kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue<?>>) kotlin.reflect.jvm.internal.impl.storage.StorageKt.getValue(valueArguments, this, properties[0]);
    }

    final class ValueFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument value = getFirstArgument();

            kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue constantValue;
            // An array argument is mapped from its element list as it stands.
            if (value instanceof kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument) {
                kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper converter = kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper.INSTANCE;
                List elements = ((kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument) LazyAnnotationDescriptor.this.getFirstArgument()).getElements();
                constantValue = converter.mapJavaTargetArguments$descriptors_jvm(elements);
            } else {
                constantValue = null;
                // A single enum value is wrapped in a one-element list, so the same mapper handles
                // both shapes; for example, one enum constant becomes a list of size 1.
                if (value instanceof kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument) {
                    kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper converter = kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper.INSTANCE;
                    List elements = kotlin.collections.CollectionsKt.listOf(LazyAnnotationDescriptor.this.getFirstArgument());
                    constantValue = converter.mapJavaTargetArguments$descriptors_jvm(elements);
                }
            }

            Map map = null;
            // The constant stays null when the argument is neither an array nor an enum value, or
            // when the mapper returns null, and then no entry is built.
            if (constantValue != null) {
                kotlin.reflect.jvm.internal.impl.name.Name name = kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper.INSTANCE.getTARGET_ANNOTATION_ALLOWED_TARGETS$descriptors_jvm();
                map = kotlin.collections.MapsKt.mapOf(new Pair<>(name, constantValue));
            }

            // Falling back to an empty map means callers get a map in every case, never null.
            if (map == null) {
                map = kotlin.collections.MapsKt.emptyMap();
            }

            return map;
        }

        ValueFactory() {
            super(0);
        }
    }
}
