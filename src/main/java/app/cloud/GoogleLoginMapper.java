/*
 * Two mapping steps chosen by the final kind field. Kind 0 discards its input and returns a Single
 * emitting TRUE, which suits a flatMap that needs a source. Every other kind stamps a
 * LoginResponse with a fixed provider.
 */
package app.cloud;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.functions.Function;

import com.pelrafen.an3.api.cloud.CloudApi;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

public final class GoogleLoginMapper implements Function {
    @Override
    public final Object apply(Object t) {
        switch (kind) {
            case 0:
                // reading the field forces CloudApi to be initialized
                int marker = CloudApi.initMarker;
                return Single.just(Boolean.TRUE);
            default:
                return ((LoginResponse) t).withLoginProvider(LoginProvider.Google);
        }
    }

    public final int kind;
    public GoogleLoginMapper(int kind) {
        this.kind = kind;
    }

    /**
     * The constructor accepts any int, but only 0 is special; 1 and every other value behave the
     * same.
     */
    public static final GoogleLoginMapper SINGLE_TRUE = new GoogleLoginMapper(0);
    public static final GoogleLoginMapper LOGIN_GOOGLE = new GoogleLoginMapper(1);

    // The names the cloud service uses for them.
    public static final GoogleLoginMapper AUTH_CHECK = SINGLE_TRUE;
    public static final GoogleLoginMapper GOOGLE_MAPPER = LOGIN_GOOGLE;
}
