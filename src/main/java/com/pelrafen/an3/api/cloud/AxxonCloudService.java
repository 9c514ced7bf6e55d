/*
 * Implements CloudService over the cloud REST endpoints. The constructor and every URL or token
 * change rebuild the five Retrofit clients through ServerApiClient. The inner helpers AuthSession,
 * DomainRepository and CloudListener read those clients from the outer instance each time they
 * build a request, so they use the latest ones. Each login path maps the response and then saves
 * tokens and provider into the shared CloudSession, and that save triggers a rebuild. Only the
 * domains client carries a ReauthInterceptor, whose refresh source is captured from the stored
 * refresh token at rebuild time.
 */
package com.pelrafen.an3.api.cloud;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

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

import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;
import io.reactivex.rxjava3.internal.operators.single.SingleOnErrorReturn;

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

import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

import retrofit2.HttpException;

import kotlin.jvm.functions.Function1;

public class AxxonCloudService implements CloudService {
    public static final int STATUS_OK = 0;
    /**
     * Shared with StringCallback, which logs refresh-token activity through it.
     */
    static final Logger LOG = Logger.getLogger(AxxonCloudService.class.getName());
    private final ServerApiClient factory;
    /**
     * Persistent login state shared by every helper: tokens, username, avatar and provider are
     * read and written here rather than cached in this class.
     */
    private CloudSession storage;
    private CloudService.CloudListener listener;
    /**
     * listener, session and domains are created once in the constructor and never replaced, so
     * references handed out by getSession and getDomains stay valid across rebuilds.
     */
    private Session session;
    private CloudDomains domains;
    private String baseUrl;
    /**
     * Reassigned by every createServices call. A Single built before a rebuild keeps the client it
     * was built with.
     */
    private AxxonCloudApi.Tokens tokensApi;
    private AxxonCloudApi.Login loginApi;
    private AxxonCloudApi.Domains domainsApi;
    private AxxonCloudApi.Cameras camerasApi;
    private AxxonCloudApi cloudApi;

    public AxxonCloudService(ServerApiClient factory, String initUrl, CloudSession credentials) {
        // Fields are assigned first because createServices reads baseUrl, factory and storage;
        // calling it earlier would dereference null.
        this.baseUrl = initUrl;
        this.factory = factory;
        this.storage = credentials;
        this.listener = new CloudListener();
        this.session = new AuthSession();
        this.domains = new DomainRepository();
        createServices();
    }

    // Requests new tokens with the given refresh token and stores them on success.
    public static SingleSource refreshTokens(AxxonCloudService service, String refreshToken) {
        // The cast holds because the constructor is the only place listener is set, and outer()
        // leads back to this service, so the current tokensApi is used. An empty refresh token
        // fails with LoginException and sends nothing; a null one throws NullPointerException at
        // isEmpty. On success, CallbackDispatcher kind 0 saves the new pair, which rebuilds every
        // client.
        CloudListener cloudListener = (CloudListener) service.listener;
        return refreshToken.isEmpty() ? Single.error(new LoginException())
                : cloudListener.outer().tokensApi.tokens()
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .doOnSubscribe(new StringCallback(refreshToken, 0))
                        .doOnSuccess(new CallbackDispatcher(cloudListener));
    }

    private void createServices() {
        LOG.info("makeServices");
        // Only the Tokens client is built with true as the third argument, and only Domains
        // receives an interceptor; the others pass false and null.
        cloudApi = factory.createCloudService(AxxonCloudApi.class, baseUrl, false, null);
        tokensApi = factory.createCloudService(AxxonCloudApi.Tokens.class, baseUrl, true, null);
        loginApi = factory.createCloudService(AxxonCloudApi.Login.class, baseUrl, false, null);
        ServerApiClient serverApiClient = factory;
        String url = this.baseUrl;
        // storage.getRefreshToken() is evaluated here, so the reauth source reflects the storage at
        // rebuild time. That is why saveTokens rebuilds.
        io.reactivex.rxjava3.core.Flowable reauthFlowable = Single.just(storage.getRefreshToken()).flatMap(new unnamed.CloudRequestFunction(this)).toFlowable().share();
        // Approves reauthentication only for an HttpException with status 401. A 401 yields TRUE,
        // while a 403 or a non-HTTP error such as an IOException yields FALSE.
        Function1<Throwable, Boolean> executeReauthentication = (Function1<Throwable, Boolean>) throwable -> {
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
        // The shared reauth flowable, the 401 predicate and the value 3 go to this client only.
        // Domain, device and camera-binding calls therefore pass through the interceptor, while
        // Cameras calls do not.
        domainsApi = serverApiClient.createCloudService(AxxonCloudApi.Domains.class, url, false,
                new ReauthInterceptor(reauthFlowable, executeReauthentication, 3, null));
        camerasApi = factory.createCloudService(AxxonCloudApi.Cameras.class, baseUrl, false, null);
    }

    @Override
    public Single<AboutResponse.ResultObject> about() {
        // doOnSuccess sees the raw AboutResponse before the mapper turns it into a ResultObject.
        return cloudApi.about()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doOnSuccess(CloudStatusCheck.INSTANCE)
                .map(CloudResultMapper.ABOUT_MAPPER);
    }

    @Override
    public Single<Boolean> checkAuthorized() {
        // Goes through domainsApi, so a 401 meets the reauth interceptor first. Any error that
        // still arrives is replaced by the value AUTH_FALLBACK computes from it, so the Single
        // ends in an error only if that function throws.
        return new SingleOnErrorReturn<>(
                new SingleFlatMap<>(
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
        this.baseUrl = str;
        // A rebuild is needed because every client captures baseUrl at build time, and the domains
        // client also captures the refresh token.
        createServices();
    }

    public void saveTokens(String str, String str2) {
        // storage is written before the rebuild so the new reauth source reads the new refresh
        // token; reversing the order would capture the old one.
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
         * Takes the repository explicitly, mutates each domain in place and returns a new list
         * with one Server per domain; an empty input gives an empty list.
         */
        public static List mapDomains(DomainRepository repository, List list) {
            ArrayList list2 = new ArrayList();
            for (DomainEntry.Domain domain : (List<DomainEntry.Domain>) list) {
                String publicURL = domain.getPublicURL();
                try {
                    // Every occurrence of vmscloud.local is replaced by the host of the current
                    // baseUrl, and scheme, port and path stay as they were. If baseUrl cannot be
                    // parsed, HttpUrl.parse returns null and host() throws; the catch absorbs
                    // that, and it absorbs a null public URL the same way.
                    publicURL = publicURL.replace("vmscloud.local", HttpUrl.parse(repository.outer().baseUrl).host());
                } catch (Exception ignored) {
                    // the original public URL is kept
                }
                domain.setPublicURL(publicURL);
                list2.add(Server.createCloud(domain));
            }
            return list2;
        }

        public Single<List<Server>> fetchServers() {
            // After DOMAINS_MAPPER, the result becomes an Observable so DOMAIN_ITEMS can flatten
            // it into single items (delayErrors false, unbounded concurrency). Each item is
            // printed, and toList gathers them back into one List before the final function runs.
            return AxxonCloudService.this.domainsApi.domains(200, 0)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .map(CloudResultMapper.DOMAINS_MAPPER)
                    .toObservable()
                    .doOnNext(CloudServersLogger.INSTANCE)
                    .flatMap(CloudLoginMapper.DOMAIN_ITEMS, false, Integer.MAX_VALUE).doOnNext(DomainPrinter.INSTANCE).toList()
                    .map(new unnamed.CloudRequestFunction(this));
        }

        public Single<String> fetchDomainAddTokens() {
            // subscribeOn placed after map still moves the subscription, and with it the request,
            // onto the io scheduler.
            return AxxonCloudService.this.domainsApi.domainAddTokens()
                    .map(TokenExtractor.ADD_TOKEN_MAPPER)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        @Override
        public Single<List<KeysResponse.License>> getDomain(long domainId) {
            return fetchKeys(domainId);
        }

        public Single<List<KeysResponse.License>> fetchKeys(long j) {
            // Uses domainsApi, so this call is covered by the reauth interceptor;
            // LicensesExtractor turns the KeysResponse into the license list.
            return AxxonCloudService.this.domainsApi.keys(j)
                    .map(LicensesExtractor.INSTANCE)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        private AxxonCloudService outer() {
            return AxxonCloudService.this;
        }
    }

    public class AuthSession implements Session {
        public AuthSession() {
        }

        /**
         * Package-visible so LoginCallback can reach saveTokens on the service that owns this
         * session.
         */
        AxxonCloudService outer() {
            return AxxonCloudService.this;
        }

        public Single<LoginResponse> loginWithPassword(String email, String password, String code) {
            // An empty email or password fails with LoginException and sends nothing, and a null
            // one throws NullPointerException here. The code is passed through unchecked.
            if (!email.isEmpty() && !password.isEmpty()) {
                Single single = AxxonCloudService.this.loginApi.login(new LoginData(email, password, code))
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                // Only the password path adds a flatMap before mapping. In every path doOnSuccess
                // follows map, so tokens are saved only after mapping succeeds; a mapper error
                // skips the save and reaches the subscriber.
                SingleFlatMap flatMapped = new SingleFlatMap<>(single, new unnamed.CloudRequestFunction(this));
                SingleMap mapped = new SingleMap<>(flatMapped, CloudResultMapper.LOGIN_MAPPER);
                return new SingleDoOnSuccess<>(mapped, new LoginCallback(this, 1));
            }
            return Single.error(new LoginException());
        }

        public Single<LoginResponse> verifyOtp(OtpVerify otpVerifyRequest) {
            Single single = AxxonCloudService.this.loginApi.otpVerify(otpVerifyRequest)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            SingleMap mapped = new SingleMap<>(single, TokenExtractor.OTP_MAPPER);
            // Kind 0 marks the OTP path. Every LoginCallback kind performs the same save, so the
            // number only tells the paths apart.
            return new SingleDoOnSuccess<>(mapped, new LoginCallback(this, 0));
        }

        public Single<LoginResponse> loginWithVk(LoginDataVk loginDataVk) {
            Single single = AxxonCloudService.this.loginApi.loginVk(loginDataVk)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            SingleMap mapped = new SingleMap<>(single, CloudLoginMapper.VK_MAPPER);
            return new SingleDoOnSuccess<>(mapped, new LoginCallback(this, 3));
        }

        public Single<LoginResponse> loginWithGoogle(LoginDataGp loginDataGp) {
            Single single = AxxonCloudService.this.loginApi.loginGp(loginDataGp)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            SingleMap mapped = new SingleMap<>(single, GoogleLoginMapper.GOOGLE_MAPPER);
            return new SingleDoOnSuccess<>(mapped, new LoginCallback(this, 2));
        }

        public Single<BaseResponse> logout() {
            // The local tokens, user, provider and avatar are cleared before the request is
            // built. They stay cleared even if the logout request fails.
            this.outer().saveTokens("", "");
            AxxonCloudService.this.storage.setUsername("");
            this.setLoginProvider(LoginProvider.Unknown);
            AxxonCloudService.this.storage.setAvatarUrl("");
            LOG.info("Logout from Cloud");
            // saveTokens has already rebuilt the clients, so this request goes out through the
            // freshly built login client.
            return AxxonCloudService.this.loginApi.logout().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        }

        public String getUsername() {
            // These accessors delegate straight to storage, so their values survive rebuilds.
            return AxxonCloudService.this.storage.getUsername();
        }

        public String getAvatarUrl() {
            return AxxonCloudService.this.storage.getAvatarUrl();
        }

        public void setUsername(String str) {
            AxxonCloudService.this.storage.setUsername(str);
        }

        public void setAvatarUrl(String str) {
            AxxonCloudService.this.storage.setAvatarUrl(str);
        }

        public LoginProvider getLoginProvider() {
            return AxxonCloudService.this.storage.getLoginProvider();
        }

        public void setLoginProvider(LoginProvider loginProvider) {
            AxxonCloudService.this.storage.setLoginProvider(loginProvider);
        }
    }
}
