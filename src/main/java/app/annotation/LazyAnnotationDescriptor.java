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

public final class LazyAnnotationDescriptor extends BaseAnnotationDescriptor {

    static final KProperty[] properties = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.b(LazyAnnotationDescriptor.class), "allValueArguments",
                    "getAllValueArguments()Ljava/util/Map;"))
    };

    private final C8.i_2 valueArguments;

    public LazyAnnotationDescriptor(d8.a_2 annotation, Z7.h_2 context) {
        Intrinsics.e(annotation, "annotation");
        Intrinsics.e(context, "c");
        super(context, annotation, L7.j_2.a_2.t);

        valueArguments = context.e().b(new ValueFactory());
    }

    @Override
    public Map<m8.f_2, r8.g_2<Object>> getAllValueArguments() {
        return (Map<m8.f_2, r8.g_2<Object>>) C6.e_2.d(valueArguments, properties[0]);
    }

    final class ValueFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            d8.b_2 value = getValue();

            r8.g_2 constantValue;
            if (value instanceof d8.e_2) {
                AnnotationArgumentConverter converter = AnnotationArgumentConverter.INSTANCE;
                List elements = ((d8.e_2) LazyAnnotationDescriptor.this.getValue()).getElements();
                constantValue = converter.convert(elements);
            } else {
                constantValue = null;
                if (value instanceof d8.m_2) {
                    AnnotationArgumentConverter converter = AnnotationArgumentConverter.INSTANCE;
                    List elements = o7.o_2.E(LazyAnnotationDescriptor.this.getValue());
                    constantValue = converter.convert(elements);
                }
            }

            Map map = null;
            if (constantValue != null) {
                m8.f_2 name = ValueNames.INSTANCE.getValueName();
                map = o7.G_2.i(new Pair<>(name, constantValue));
            }

            if (map == null) {
                map = o7.G_2.e();
            }

            return map;
        }

        ValueFactory() {
            super(0);
        }
    }
}
