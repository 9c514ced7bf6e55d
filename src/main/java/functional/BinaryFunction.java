/*
 * Combines a T and a U into a result of type R.
 */
package functional;

public interface BinaryFunction<T, U, R> {

    R combine(T t, U u);
}
