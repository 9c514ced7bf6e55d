/*
 * Decides whether a binding's type token matches a requested token, in one of two directions.
 * UpFilter accepts a token that is the any token or a supertype of its own type. DownFilter
 * accepts subtypes of its own type, or every token when its type is the any token. Both compare
 * and hash by their type alone, and both are built through the marker constructor because the
 * no-argument one is private.
 */
package app.filter;

import org.kodein.di.TypeToken;
import org.kodein.di.TypeTokenKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

abstract class TypeFilter {
    public abstract boolean matches(TypeToken<?> other);

    public static final class UpFilter extends TypeFilter {
        @Override
        public boolean matches(TypeToken<?> other) {
            Intrinsics.checkParameterIsNotNull(other, "other");
            // Matches when other can hold a value of this filter's type. For example, an Up filter
            // on Integer accepts Number or Object tokens but not a sibling type such as String.
            return Intrinsics.areEqual(other, TypeTokenKt.getAnyToken()) || other.isAssignableFrom(type);
        }

        private final TypeToken<?> type;
        @Override public String toString() { return "Up(type=" + type + ")"; }
        @Override public int hashCode() { TypeToken<?> typeToken = type; return typeToken != null ? type.hashCode() : 0; }
        @Override public boolean equals(Object obj) { if (this == obj) { return true; } if (obj instanceof UpFilter) { UpFilter typeToken = (UpFilter) obj; if (Intrinsics.areEqual(type, typeToken.type)) { return true; } } return false; }
        public UpFilter(TypeToken<?> type) { super((DefaultConstructorMarker) null); Intrinsics.checkParameterIsNotNull(type, "type"); this.type = type; }
    }

    public static final class DownFilter extends TypeFilter {
        @Override
        public boolean matches(TypeToken<?> other) {
            Intrinsics.checkParameterIsNotNull(other, "other");
            // Matches when other is this type or a subtype of it. matchesAll short-circuits the
            // any case, so the assignability check is skipped there.
            return matchesAll || type.isAssignableFrom(other);
        }

        private final TypeToken<?> type;
        @Override public String toString() { return "Down(type=" + type + ")"; }
        @Override public int hashCode() { TypeToken<?> typeToken = type; return typeToken != null ? type.hashCode() : 0; }
        @Override public boolean equals(Object obj) { if (this == obj) { return true; } if (obj instanceof DownFilter) { DownFilter typeToken = (DownFilter) obj; if (Intrinsics.areEqual(type, typeToken.type)) { return true; } } return false; }
        /**
         * matchesAll is fixed at construction from type. Because of that, equals and hashCode,
         * which look only at type, stay consistent with it.
         */
        public DownFilter(TypeToken<?> type) { super((DefaultConstructorMarker) null); Intrinsics.checkParameterIsNotNull(type, "type"); this.type = type; this.matchesAll = Intrinsics.areEqual(type, TypeTokenKt.getAnyToken()); }
        // a filter on the "any" type accepts every binding
        private final boolean matchesAll;
    }

    /**
     * Subclasses call this constructor with a null marker, and the marker is ignored.
     */
    public TypeFilter(DefaultConstructorMarker marker) {}

    private TypeFilter() {}
}
