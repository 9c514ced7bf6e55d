/*
 * Two mapping steps chosen by the final kind field. Kind 0 pulls the token out of a
 * DomainAddTokenResponse, and any other kind stamps a LoginResponse with a fixed provider.
 */
package app.cloud;

import io.reactivex.rxjava3.functions.Function;

import com.pelrafen.an3.model.axxonnext.cloud.DomainAddTokenResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;

public final class TokenExtractor implements Function {
    @Override
    public final Object apply(Object t) {
        switch (kind) {
            case 0:
                DomainAddTokenResponse resp = (DomainAddTokenResponse) t;
                String token = resp.getToken();
                // A missing token becomes a RuntimeException carrying the response's description.
                // The stream then errors instead of emitting null, which an RxJava map would
                // reject anyway.
                if (token == null)
                    throw new RuntimeException(resp.getDescription());
                else
                    return token;
            default:
                return ((LoginResponse) t).withLoginProvider(LoginProvider.AxxonNet);

        }
    }

    public final int kind;
    public TokenExtractor(int kind) {
        this.kind = kind;
    }

    public static final TokenExtractor TOKEN = new TokenExtractor(0);
    public static final TokenExtractor LOGIN_AXXON_NET = new TokenExtractor(1);

    // The names the cloud service uses for them.
    public static final TokenExtractor ADD_TOKEN_MAPPER = TOKEN;
    public static final TokenExtractor OTP_MAPPER = LOGIN_AXXON_NET;
}
