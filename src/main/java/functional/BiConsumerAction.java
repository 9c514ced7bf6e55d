/*
 * Takes a T and a U and returns nothing.
 */
package functional;

public interface BiConsumerAction<T, U> {

    void accept(T t, U u);
}
