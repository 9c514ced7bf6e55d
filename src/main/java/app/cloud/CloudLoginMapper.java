/*
 * Three RxJava mapping steps for cloud login chains share this class. The final kind field chooses
 * the step, and the constants below expose each one, so a given instance always performs the same
 * step.
 */
package app.cloud;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

import com.pelrafen.an3.api.cloud.CloudApi;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

import java.util.List;

public final class CloudLoginMapper implements Function {
    @Override
    public final Object apply(Object resp) {
        // Kind 0 ignores its input and yields FALSE. Kind 1 turns a List into an Observable that
        // emits each element in order. Any other kind, not only 2, casts to LoginResponse and
        // stamps it with a fixed provider.
        switch (kind) {
            case 0:
                // reading the field forces CloudApi to be initialized
                int marker = CloudApi.initMarker;
                return Boolean.FALSE;

            case 1:
                return Observable.fromIterable(((List) resp));
            default:
                return ((LoginResponse) resp).withLoginProvider(LoginProvider.VKontakte);

        }
    }

    public final int kind;
    public CloudLoginMapper(int kind) {
        this.kind = kind;
    }

    public static final CloudLoginMapper ERROR_FALSE = new CloudLoginMapper(0);
    public static final CloudLoginMapper LIST = new CloudLoginMapper(1);
    public static final CloudLoginMapper LOGIN_VKONTAKTE = new CloudLoginMapper(2);

    // The names the cloud service uses for them.
    public static final CloudLoginMapper AUTH_FALLBACK = ERROR_FALSE;
    public static final CloudLoginMapper DOMAIN_ITEMS = LIST;
    public static final CloudLoginMapper VK_MAPPER = LOGIN_VKONTAKTE;

}
