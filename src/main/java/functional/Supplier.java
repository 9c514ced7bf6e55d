/*
 * Supplies a T and takes no arguments.
 */
package functional;

public interface Supplier<T> {

    T get();
}
