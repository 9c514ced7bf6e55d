/*
 * Declares no methods and only carries input and result type parameters.
 */
package app.functional;

public interface Transform<TInput, TResult> {
}
