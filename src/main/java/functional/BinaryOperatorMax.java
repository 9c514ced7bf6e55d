/*
 * Binary operator over one type, with a factory that keeps the larger of two values according to a
 * comparator.
 */
package functional;

import java.util.Comparator;
import java.util.Objects;

public interface BinaryOperatorMax<T> extends BinaryFunction<T, T, T> {

    class MaxOperators {

        public static <T> BinaryOperatorMax<T> maxWith(Comparator<? super T> comparator) {

            // Fails at creation rather than on the first combine call when the comparator is null.
            Objects.requireNonNull(comparator);

            return new BinaryOperatorMax<T>() {

                @Override
                public T combine(T first, T second) {
                    // A tie (compare returns 0) keeps first.
                    return comparator.compare(first, second) < 0 ? second : first;
                }
            };
        }
    }
}
