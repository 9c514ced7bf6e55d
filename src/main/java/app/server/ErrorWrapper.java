/*
 * Error-resume function that turns any throwable into a failed Single carrying
 * ApiConnectException, which wraps the original error.
 */
package app.server;

import app.media.ApiConnectException;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

public final class ErrorWrapper implements Function {
    public static final ErrorWrapper INSTANCE = new ErrorWrapper();

    private ErrorWrapper() {}

    @Override
    public final Object apply(Object obj) {
        return Single.error(new ApiConnectException((Throwable) obj));
    }
}
