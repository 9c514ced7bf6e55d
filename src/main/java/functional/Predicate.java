/*
 * Single test over a value; nonNull() builds a predicate that passes every non-null value.
 */
package functional;

public interface Predicate<T> {

    boolean test(T t);

    class NonNullPredicates {

        public static <T> Predicate<T> nonNull() {
            return new Predicate<T>() {
                @Override
                public boolean test(T t) {
                    return t != null;
                }
            };
        }

    }
}
