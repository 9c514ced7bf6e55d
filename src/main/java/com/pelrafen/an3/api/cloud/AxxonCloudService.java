package com.pelrafen.an3.api.cloud;

import H6.s_2;
import H6.w_2;

import auth.ReauthInterceptor;

import app.cloud.CloudLoginMapper;
import app.cloud.CloudResultMapper;
import app.cloud.CloudServersLogger;
import app.cloud.CloudSession;
import app.cloud.CloudStatusCheck;
import app.cloud.DomainPrinter;
import app.cloud.GoogleLoginMapper;
import app.cloud.LicensesExtractor;
import app.cloud.TokenExtractor;

import V6.o_2;

import app.media.ServerApiClient;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;
import com.pelrafen.an3.model.axxonnext.cloud.BaseResponse;
import com.pelrafen.an3.model.axxonnext.cloud.DomainEntry;
import com.pelrafen.an3.model.axxonnext.cloud.KeysResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginData;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataGp;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataVk;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;
import com.pelrafen.an3.model.axxonnext.cloud.OtpVerify;

import f9.y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

import retrofit2.HttpException;

import y7.l_2;

/**
 * Holds one Retrofit service per API group for the current base URL. All of them are rebuilt
 * whenever the URL or the stored tokens change.
 */
public class AxxonCloudService implements CloudService {
    public static final int STATUS_OK = 0;
    static final Logger LOG = Logger.getLogger(AxxonCloudService.class.getName());
    private final ServerApiClient factory;
    private CloudSession storage;
    private CloudService.CloudListener listener;
    private Session session;
    private CloudDomains domains;
    private String baseUrl;
    private AxxonCloudApi.Tokens tokensApi;
    private AxxonCloudApi.Login loginApi;
    private AxxonCloudApi.Domains domainsApi;
    private AxxonCloudApi.Cameras camerasApi;
    private AxxonCloudApi cloudApi;

    /**
     * The fields are assigned before createServices because it reads factory, baseUrl and storage.
     */
    public AxxonCloudService(ServerApiClient factory, String initUrl, CloudSession credentials) {
        this.baseUrl = initUrl;
        this.factory = factory;
        this.storage = credentials;
        this.listener = new CloudListener();
        this.session = new AuthSession();
        this.domains = new DomainRepository();
        createServices();
    }

    // Requests new tokens with the given refresh token and stores them on success.
    public static w_2 refreshTokens(AxxonCloudService service, String refreshToken) {
        // This cast holds because the constructor always sets listener to this class's
        // CloudListener, and nothing else reassigns it.
        CloudListener cloudListener = (CloudListener) service.listener;
        // An empty refresh token fails at once with a LoginException and sends no request. On
        // success, CallbackDispatcher kind 0 saves the tokens and rebuilds the services.
        return refreshToken.isEmpty() ? s_2.l(new LoginException())
                : cloudListener.outer().tokensApi.tokens()
                        .z(g7.a_2.b())
                        .j(new StringCallback(refreshToken, 0))
                        .k(new CallbackDispatcher(cloudListener));
    }

    /**
     * Called from the constructor, setUrl and saveTokens. Each call replaces every service, so
     * calls made later use the new URL and storage.
     */
    private void createServices() {
        LOG.info("makeServices");
        cloudApi = factory.createCloudService(AxxonCloudApi.class, baseUrl, false, null);
        tokensApi = factory.createCloudService(AxxonCloudApi.Tokens.class, baseUrl, true, null);
        loginApi = factory.createCloudService(AxxonCloudApi.Login.class, baseUrl, false, null);
        ServerApiClient serverApiClient = factory;
        String url = this.baseUrl;
        // storage.getPassword() is evaluated here, so the reauth source reflects the storage at
        // rebuild time. That is why saveTokens rebuilds.
        H6.f_2 reauthFlowable = s_2.q(storage.getPassword()).n(new unnamed.CloudRequestFunction(this)).C().q();
        // Reauthentication is approved only for an HTTP 401. Any other HTTP code and any non-HTTP
        // error are rejected.
        l_2<Throwable, Boolean> executeReauthentication = (l_2<Throwable, Boolean>) throwable -> {
            Boolean result;
            if (throwable instanceof HttpException) {
                if (((HttpException) throwable).code() == 401) {
                    LOG.info("cloud reauth approved");
                    result = Boolean.TRUE;
                } else {
                    LOG.info("cloud reauth rejected");
                    result = Boolean.FALSE;
                }
            } else {
                LOG.info("cloud reauth rejected");
                result = Boolean.FALSE;
            }
            return result;
        };
        // Only the Domains service gets the ReauthInterceptor, built with the source and the
        // predicate above.
        domainsApi = serverApiClient.createCloudService(AxxonCloudApi.Domains.class, url, false,
                new ReauthInterceptor(reauthFlowable, executeReauthentication, 3, null));
        camerasApi = factory.createCloudService(AxxonCloudApi.Cameras.class, baseUrl, false, null);
    }

    @Override
    public s_2<AboutResponse.ResultObject> about() {
        return cloudApi.about()
                .z(g7.a_2.b())
                .k(CloudStatusCheck.INSTANCE)
                .r(CloudResultMapper.ABOUT_MAPPER);
    }

    @Override
    public s_2<Boolean> checkAuthorized() {
        // Authorization is probed by requesting a domain add token through the reauth-enabled
        // Domains service.
        return new o_2<>(
                new V6.j_2<>(
                        ((DomainRepository) domains).fetchDomainAddTokens(),
                        GoogleLoginMapper.AUTH_CHECK
                ),
                CloudLoginMapper.AUTH_FALLBACK,
                null
        );
    }

    @Override
    public Session getSession() {
        return this.session;
    }

    @Override
    public CloudDomains getDomains() {
        return this.domains;
    }

    @Override
    public String getUrl() {
        return this.baseUrl;
    }

    @Override
    public void setUrl(String str) {
        // Swaps the base URL and rebuilds every service. Chains built earlier still hold the old
        // service objects.
        this.baseUrl = str;
        createServices();
    }

    /**
     * Stores the access token first and the refresh token second, then rebuilds so the reauth
     * source sees the new storage.
     */
    public void saveTokens(String str, String str2) {
        this.storage.login(str, str2);
        createServices();
    }

    public class CloudListener implements CloudService.CloudListener {
        public CloudListener() {
        }

        AxxonCloudService outer() {
            return AxxonCloudService.this;
        }
    }

    public class DomainRepository implements CloudDomains {
        /**
         * The placeholder host "vmscloud.local" in each public URL is replaced with the host of
         * baseUrl. The domain objects are modified in place.
         */
        public static List mapDomains(DomainRepository repository, List list) {
            ArrayList list2 = new ArrayList();
            for (DomainEntry.Domain domain : (List<DomainEntry.Domain>) list) {
                String publicURL = domain.getPublicURL();
                try {
                    // If baseUrl cannot be parsed or the public URL is null, the exception is
                    // swallowed and the URL is left unchanged.
                    publicURL = publicURL.replace("vmscloud.local", y_2.l(repository.outer().baseUrl).h());
                } catch (Exception ignored) {
                    // the original public URL is kept
                }
                domain.setPublicURL(publicURL);
                list2.add(Server.createCloud(domain));
            }
            return list2;
        }

        public s_2<List<Server>> fetchServers() {
            // Only one page is requested: up to 200 domains from offset 0. Domains beyond the
            // first 200 are not fetched here.
            return AxxonCloudService.this.domainsApi.domains(200, 0)
                    .z(g7.a_2.b())
                    .r(CloudResultMapper.DOMAINS_MAPPER)
                    .D()
                    .p(CloudServersLogger.INSTANCE)
                    .w(CloudLoginMapper.DOMAIN_ITEMS, false, Integer.MAX_VALUE).p(DomainPrinter.INSTANCE).W()
                    .r(new unnamed.CloudRequestFunction(this));
        }

        public s_2<String> fetchDomainAddTokens() {
            return AxxonCloudService.this.domainsApi.domainAddTokens()
                    .r(TokenExtractor.ADD_TOKEN_MAPPER)
                    .z(g7.a_2.b());
        }

        public s_2<List<KeysResponse.License>> fetchKeys(long j) {
            return AxxonCloudService.this.domainsApi.keys(j)
                    .r(LicensesExtractor.INSTANCE)
                    .z(g7.a_2.b());
        }

        private AxxonCloudService outer() {
            return AxxonCloudService.this;
        }
    }

    public class AuthSession implements Session {
        public AuthSession() {
        }

        AxxonCloudService outer() {
            return AxxonCloudService.this;
        }

        public s_2<LoginResponse> loginWithPassword(String email, String password, String code) {
            // Both email and password must be non-empty. Otherwise this fails with a
            // LoginException and sends no request. The code is passed through unchecked.
            if (!email.isEmpty() && !password.isEmpty()) {
                s_2 single = AxxonCloudService.this.loginApi.login(new LoginData(email, password, code))
                        .z(g7.a_2.b());
                V6.j_2 flatMapped = new V6.j_2<>(single, new unnamed.CloudRequestFunction(this));
                V6.l_2 mapped = new V6.l_2<>(flatMapped, CloudResultMapper.LOGIN_MAPPER);
                // On success, LoginCallback saves both tokens and the login provider.
                return new V6.i_2<>(mapped, new LoginCallback(this, 1));
            }
            return s_2.l(new LoginException());
        }

        public s_2<LoginResponse> verifyOtp(OtpVerify otpVerifyRequest) {
            s_2 single = AxxonCloudService.this.loginApi.otpVerify(otpVerifyRequest)
                    .z(g7.a_2.b());
            V6.l_2 mapped = new V6.l_2<>(single, TokenExtractor.OTP_MAPPER);
            return new V6.i_2<>(mapped, new LoginCallback(this, 0));
        }

        public s_2<LoginResponse> loginWithVk(LoginDataVk loginDataVk) {
            s_2 single = AxxonCloudService.this.loginApi.loginVk(loginDataVk)
                    .z(g7.a_2.b());
            V6.l_2 mapped = new V6.l_2<>(single, CloudLoginMapper.VK_MAPPER);
            return new V6.i_2<>(mapped, new LoginCallback(this, 3));
        }

        public s_2<LoginResponse> loginWithGoogle(LoginDataGp loginDataGp) {
            s_2 single = AxxonCloudService.this.loginApi.loginGp(loginDataGp)
                    .z(g7.a_2.b());
            V6.l_2 mapped = new V6.l_2<>(single, GoogleLoginMapper.GOOGLE_MAPPER);
            return new V6.i_2<>(mapped, new LoginCallback(this, 2));
        }

        public s_2<BaseResponse> logout() {
            // The local tokens, server address and provider are cleared before the request is
            // built. They stay cleared even if the logout request fails.
            this.outer().saveTokens("", "");
            AxxonCloudService.this.storage.setToken("");
            this.setLoginProvider(LoginProvider.Unknown);
            AxxonCloudService.this.storage.setServerAddress("");
            LOG.info("Logout from Cloud");
            return AxxonCloudService.this.loginApi.logout().z(g7.a_2.b());
        }

        public String getRefreshToken() {
            return AxxonCloudService.this.storage.getUsername();
        }

        public String getAccessToken() {
            return AxxonCloudService.this.storage.getToken();
        }

        public void setRefreshToken(String str) {
            AxxonCloudService.this.storage.setToken(str);
        }

        public void setAccessToken(String str) {
            AxxonCloudService.this.storage.setServerAddress(str);
        }

        public LoginProvider getLoginProvider() {
            return AxxonCloudService.this.storage.getLoginProvider();
        }

        public void setLoginProvider(LoginProvider loginProvider) {
            AxxonCloudService.this.storage.setLoginProvider(loginProvider);
        }
    }
}
