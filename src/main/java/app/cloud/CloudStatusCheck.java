/*
 * Guards an AboutResponse: any status code other than 200 throws a RuntimeException whose message
 * is the response's result. Used as an RxJava consumer callback, status 503 therefore fails the
 * stream, while 200 passes untouched.
 */
package app.cloud;

import io.reactivex.rxjava3.functions.Consumer;

import com.pelrafen.an3.api.cloud.CloudApi;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;

public final class CloudStatusCheck implements Consumer {
    @Override
    public final void accept(Object statusResponse) {
        AboutResponse resp = (AboutResponse) statusResponse;
        // reading the field forces CloudApi to be initialized
        int marker = CloudApi.initMarker;
        if (resp.statusCode.intValue() != 200)
            throw new RuntimeException(resp.result);
    }

    public static final CloudStatusCheck INSTANCE= new CloudStatusCheck();

    private CloudStatusCheck() {}
}
