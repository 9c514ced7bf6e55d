package app.format;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

/**
 * The interceptor every HTTP client of the app carries: one log line per request and response
 * (method, URL, code, time) written to logcat through Timber under the tag "HTTP".
 */
public final class LogcatHttpLogger {

    private LogcatHttpLogger() {
    }

    public static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.tag("HTTP").d(message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
