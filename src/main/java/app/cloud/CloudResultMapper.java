/*
 * Unwraps cloud responses inside RxJava chains, with the final kind field choosing the step. The
 * three constants are three fixed mappers, and the aliases below point to those same instances
 * rather than creating new ones.
 */
package app.cloud;

import io.reactivex.rxjava3.functions.Function;

import com.pelrafen.an3.api.cloud.CloudApi;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;
import com.pelrafen.an3.model.axxonnext.cloud.DomainsResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

public final class CloudResultMapper implements Function {
    @Override
    public final Object apply(Object resp) {
        // Kind 0 expects an AboutResponse and returns its resultObject. Kind 1 expects a
        // DomainsResponse and returns getDomains(). Every other kind tags a LoginResponse with a
        // provider, and an input of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                // reading the field forces CloudApi to be initialized
                int marker = CloudApi.initMarker;
                return ((AboutResponse) resp).resultObject;
            case 1:
                return ((DomainsResponse) resp).getDomains();
            default:
                return ((LoginResponse) resp).withLoginProvider(LoginProvider.AxxonNet);
        }
    }

    public final int kind;
    public CloudResultMapper(int kind) {
        this.kind = kind;
    }

    public static final CloudResultMapper RESULT_OBJECT = new CloudResultMapper(0);
    public static final CloudResultMapper DOMAINS = new CloudResultMapper(1);
    public static final CloudResultMapper LOGIN_AXXON_NET = new CloudResultMapper(2);

    // The names the cloud service uses for them.
    public static final CloudResultMapper ABOUT_MAPPER = RESULT_OBJECT;
    public static final CloudResultMapper DOMAINS_MAPPER = DOMAINS;
    public static final CloudResultMapper LOGIN_MAPPER = LOGIN_AXXON_NET;
}
