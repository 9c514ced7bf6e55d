/*
 * Maps a T to a result of type R.
 */
package functional;

public interface Transformer<T, R> {

    R apply(T t);
}
