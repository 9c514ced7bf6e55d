/*
 * Success consumer for the logout request that logs the response description. It expects a
 * BaseResponse, and its private constructor makes the shared instance the only one.
 */
package cloud;

import timber.log.Timber;

import com.pelrafen.an3.model.axxonnext.cloud.BaseResponse;

import io.reactivex.rxjava3.functions.Consumer;

public final class LogoutResponseLogger implements Consumer
{
    public static final LogoutResponseLogger instance = new LogoutResponseLogger();

    @Override
    public void accept(Object o) {
        BaseResponse it = (BaseResponse) o;
        Timber.i(
                "logout success, "
                        + it.getDescription()
        );
    }

    private LogoutResponseLogger() {}
}
