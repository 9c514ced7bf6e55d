/*
 * Declares no methods and only carries input, result and exception type parameters.
 */
package app.functional;

public interface ThrowingTransform<TInput, TResult, TException extends Throwable> {
}
