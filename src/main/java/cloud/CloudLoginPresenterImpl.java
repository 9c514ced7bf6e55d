/*
 * Drives the cloud sign-in screen. It checks whether the session is already authorized, starts
 * password, Google, VK or one-time-code logins, and routes each outcome to the view. Every login
 * goes through subscribeLogin, which shows the loading state and fails any response whose success
 * flag is false. It then passes the source through observeOnMainSingle and hands success and error
 * to two consumers built from this presenter and the email. The auth session from cloudClient
 * holds the username, avatar URL and login provider that onAuthCheckResult and loadAvatar read
 * back. prefs keeps the awaiting-code flag and the username for the code screen.
 */
package cloud;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.events.ListIdentity;
import app.format.AnalyticsTracker;
import app.format.BrandFlags;
import timber.log.Timber;
import app.playback.CallbackConsumer;
import app.presenter.BasePresenter;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess;
import app.storage2.Repository;
import app.util2.CommonUtilsKt;

import com.pelrafen.an3.api.axxonnext.DeferredActionConsumer;

import com.pelrafen.an3.api.cloud.AxxonCloudService;
import com.pelrafen.an3.api.cloud.CloudService;
import com.pelrafen.an3.api.cloud.OtpTypes;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataGp;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataVk;
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;
import com.pelrafen.an3.model.axxonnext.cloud.OtpVerify;
import com.pelrafen.an3.utils.Prefs;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFlattenIterable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFromCallable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;

import javax.security.auth.login.LoginException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public final class CloudLoginPresenterImpl extends BasePresenter<CloudLoginView> implements CloudLoginPresenter {
    /**
     * Supplies the auth session, the domain repository, the server URL and the about info.
     * getSession() is cast to AxxonCloudService.AuthSession at each use.
     */
    private final CloudService cloudClient;
    /**
     * Used only by logout, which replaces the synced cloud server list with an empty one.
     */
    private final Repository db;
    private final AnalyticsTracker analytics;
    /**
     * Holds the awaiting-code flag, the username shown on the code screen, and the server URL
     * saved by setCloudUrl.
     */
    private final Prefs prefs;

    /**
     * The session keeps the email as its user and the avatar URL; onAuthCheckResult and
     * loadAvatar read them back. They must be set before loadAvatar runs.
     */
    public static final void onLoginSuccess(CloudLoginPresenterImpl presenter, String email, String avatarUrl, LoginResponse response) {
        Timber.i("login success: " + response.getLoginProvider());
        presenter.analytics.logCloudLogin();
        ((AxxonCloudService.AuthSession)presenter.cloudClient.getSession()).setUsername(email);
        ((AxxonCloudService.AuthSession)presenter.cloudClient.getSession()).setAvatarUrl(avatarUrl);
        ((AxxonCloudService.AuthSession)presenter.cloudClient.getSession()).setLoginProvider(response.getLoginProvider());
        // The view is closed before the avatar request starts. loadAvatar fetches the view again
        // when the bitmap arrives and skips the update if there is none.
        CloudLoginView view = (CloudLoginView)presenter.getView();
        if (view != null) {
            view.close();
        }

        presenter.loadAvatar();
    }

    /**
     * Receives the result of checkAuthorized through PresenterCallback kind 1. An authorized
     * session shows the stored username and provider and reloads the avatar. Otherwise the
     * awaiting-code flag in prefs decides between the code screen for the saved username and the
     * login form.
     */
    public static void onAuthCheckResult(CloudLoginPresenterImpl presenter, Boolean authorized) {
        CloudLoginView it;
        if (authorized) {
            Timber.i("cloud authorized");
            it = presenter.getView();
            if (it != null) {
                it.onAuthorized(((AxxonCloudService.AuthSession)presenter.cloudClient.getSession()).getUsername(), ((AxxonCloudService.AuthSession)presenter.cloudClient.getSession()).getLoginProvider());
            }

            presenter.loadAvatar();
        } else {
            Timber.i("cloud NOT authorized");
            // onLoginError sets this flag on a SessionException, so a later authorization check
            // resumes at code entry instead of the form.
            if (presenter.prefs.getCloudLoginOtpWaiting()) {
                it = presenter.getView();
                if (it != null) {
                    it.showOtpScreen(presenter.prefs.getCloudUsername());
                }

                return;
            }

            it = presenter.getView();
            if (it != null) {
                it.showLoginForm();
            }

            return;
        }
    }

    /**
     * Loading is turned off first, then the error is matched in order. The cases are: HTTP 401;
     * HTTP 403 with a JSON error body; the LoginException raised by the response check in
     * subscribeLogin; SessionException; and anything else, shown as a generic failure.
     */
    public static final void onLoginError(CloudLoginPresenterImpl presenter, String email, Throwable error) throws IOException {
        Timber.e(error, "cloud login showError");
        CloudLoginView view = (CloudLoginView)presenter.getView();
        if (view != null) {
            view.setLoading(false);
        }

        // This check is separate from the chain below; a 401 stops here.
        if (error instanceof HttpException && ((HttpException)error).code() == 401) {
            view = (CloudLoginView)presenter.getView();
            if (view != null) {
                view.showWrongCredentials();
            }

            return;
        }

        if (error instanceof HttpException && ((HttpException)error).code() == 403) {
            Response response = ((HttpException)error).response();
            OtpTypes.OtpError otpError = null;
            ResponseBody errorBody;
            String responseBody;
            if (response != null && (errorBody = response.errorBody()) != null) {
                // ResponseBody.string() reads the whole body and can throw IOException, which is
                // why this method declares it.
                responseBody = errorBody.string();
            } else {
                responseBody = null;
            }

            OtpTypes otpTypes = null;
            try {
                Gson gson = new Gson();
                // Gson.fromJson returns null for a null body, so a missing body falls through with
                // otpTypes null and otpError left null.
                otpTypes = gson.fromJson(responseBody, OtpTypes.class);
            }
            catch (Exception e) {
                // an unparsable body leaves the error type unknown
            }
            if (otpTypes != null) {
                try {
                    // The body's key is compared with each OtpError's getValue(). For example, a
                    // key equal to one constant's value selects that constant, and no match leaves
                    // otpError null.
                    for (OtpTypes.OtpError candidate : OtpTypes.OtpError.values()) {
                        if (candidate.getValue().equals(otpTypes.key)) {
                            otpError = candidate;
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    // error type stays unknown
                }
            }

            CloudLoginView errorView = (CloudLoginView)presenter.getView();
            if (errorView == null) {
                return;
            }

            // showFieldError receives null whenever the error type could not be determined.
            errorView.showFieldError(otpError);
            return;
        } else if (error instanceof LoginException) {
            CloudLoginView v = (CloudLoginView) presenter.getView();
            if (v != null) {
                v.showError(error.getMessage());
            }

            return;
        } else if (error instanceof CloudService.Session.SessionException) {
            // The flag and username are saved before the code screen is shown so onAuthCheckResult
            // can show it again on a later check.
            presenter.prefs.setCloudLoginOtpWaiting(true);
            presenter.prefs.setCloudUsername(email);
            view = (CloudLoginView)presenter.getView();
            if (view != null) {
                view.showOtpScreen(email);
            }
        } else {
            view = (CloudLoginView)presenter.getView();
            if (view != null) {
                view.showLoginFailed();
            }

            return;
        }
    }

    /**
     * Final VK step: starts the VK login on the session and feeds it to subscribeLogin. A null
     * email is replaced by an empty string first.
     */
    public static void onVkAvatarLoaded(CloudLoginPresenterImpl presenter, LoginDataVk data, String email, String avatarUrl) {
        Single<LoginResponse> loginSource = ((AxxonCloudService.AuthSession) presenter.cloudClient.getSession()).loginWithVk(data);
        String emailOrEmpty = email == null ? "" : email;
        presenter.subscribeLogin(loginSource, emailOrEmpty, avatarUrl);
    }

    /**
     * Shared pipeline for every login. It shows loading, then subscribes once to the source after
     * the success check.
     */
    private final void subscribeLogin(Single<LoginResponse> loginSource, String email, String avatarUrl) {
        Timber.i("LOGIN..");
        CloudLoginView view = (CloudLoginView)this.getView();
        if (view != null) {
            view.setLoading(true);
        }

        // SingleDoOnSuccess runs LoginResponseChecker.checker on each response. A response whose
        // isSuccess is false is turned into a LoginException error, so it reaches the error
        // consumer instead of the success one.
        Single checkedSource = CommonUtilsKt.observeOnMainSingle(new SingleDoOnSuccess<>(loginSource, LoginResponseChecker.checker));//check for success
        // Success goes to a DeferredActionConsumer and errors to a CallbackConsumer; both carry
        // this presenter and the email.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new DeferredActionConsumer(this, email, avatarUrl), new CallbackConsumer(this, email));
        checkedSource.subscribe(observer);
        // The observer itself is the Disposable registered with addSubscription.
        this.addSubscription(observer);
    }

    /**
     * Shows the server URL, requests the about info, then checks authorization. PresenterCallback
     * kind 0 shows the waiting screen on subscribe, kind 1 handles the boolean result, and kind 2
     * falls back to the login form on error.
     */
    @Override
    public void start() {
        CloudLoginView view = (CloudLoginView)this.getView();
        if (view != null) {
            view.showServerUrl(this.cloudClient.getUrl());
        }

        this.loadAbout();
        Timber.i("check cloud authorization..");
        Disposable disposable = CommonUtilsKt.observeOnMainSingle(this.cloudClient.checkAuthorized()).doOnSubscribe(new PresenterCallback(this, 0))
                .subscribe(new PresenterCallback(this, 1), new PresenterCallback(this, 2));
        this.addSubscription(disposable);
    }

    /**
     * Password login with an empty avatar URL, which makes loadAvatar clear the avatar.
     */
    @Override
    public void loginWithEmail(String email, String password, String clientId) {
        subscribeLogin(((AxxonCloudService.AuthSession) cloudClient.getSession()).loginWithPassword(email, password, clientId), email, "");
    }

    /**
     * Local state is cleared without waiting for the server: the cloud server list is emptied, the
     * form is shown and the awaiting-code flag is reset. The logout request's own result is only
     * logged.
     */
    @Override
    public void logout() {
        Timber.i("LOGOUT");
        Disposable disposable = ((AxxonCloudService.AuthSession) cloudClient.getSession()).logout()
                .subscribe(LogoutResponseLogger.instance, ErrorLogger.logoutErrorLogger);
        addSubscription(disposable);
        db.syncCloudServers(Collections.emptyList());
        CloudLoginView view = getView();
        if (view != null) {
            view.showLoginForm();
        }
        prefs.setCloudLoginOtpWaiting(false);
    }

    /**
     * A null email or avatar URL becomes an empty string. clientId may be null, as when the call
     * comes through the interface's loginGoogle default.
     */
    @Override
    public void loginWithGoogle(String accessToken, String clientId, String email, String avatarUrl) {
        LoginDataGp data = new LoginDataGp();
        data.accessToken = accessToken;
        data.clientId = clientId;
        subscribeLogin(((AxxonCloudService.AuthSession) cloudClient.getSession()).loginWithGoogle(data), email == null ? "" : email, avatarUrl == null ? "" : avatarUrl);
    }

    /**
     * The email fills both of OtpVerify's first two arguments. The awaiting flag is cleared right
     * after subscribing, before the server answers, and is set again only if onLoginError sees a
     * SessionException.
     */
    @Override
    public void verifyOtp(String email, String otpCode) {
        OtpVerify verify = new OtpVerify(email, email, otpCode);
        subscribeLogin(((AxxonCloudService.AuthSession) cloudClient.getSession()).verifyOtp(verify), email, "");
        prefs.setCloudLoginOtpWaiting(false);
    }

    /**
     * Builds the VK login data, then loads the domain list on the io scheduler and keeps the first
     * item's name. That name goes to a DeferredActionConsumer together with the data and email,
     * and errors are only logged.
     */
    @Override
    public final void loginWithVk(final String accessToken, int vkAppId, final String email, final String userInfo) {
        final LoginDataVk data = new LoginDataVk();
        data.accessToken = accessToken;
        data.email = email;
        data.clientID = String.valueOf(vkAppId);

        DomainListLoader domainLoader = DomainListLoader.instance;
        ObservableFromCallable source = new ObservableFromCallable<>(domainLoader);
        Function identity = ListIdentity.INSTANCE;
        // ObservableFlattenIterable turns the loaded list into single items, and take(1) keeps
        // only the first.
        Observable domainListExec = new ObservableFlattenIterable(source, identity).take(1L);
        final Function mapper = new Function<DomainItem, String>() {
            @Override
            public String apply(DomainItem item) {
                return item.getName();
            }
        };
        String defaultValue = "";
        // first(defaultValue) makes the Single emit the empty string when the list is empty
        // instead of failing.
        Single domainName = CommonUtilsKt.observeOnMainSingle(new ObservableMap(domainListExec, mapper).first(defaultValue).subscribeOn(Schedulers.io()));
        Consumer nextStage = new DeferredActionConsumer(this, data, email);
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer errorHandler = ProfileErrorLogger.vkErrorLogger;
        Disposable disposable = domainName.subscribe(nextStage, errorHandler);
        this.addSubscription(disposable);
    }

    public CloudLoginPresenterImpl(CloudService cloudClient, Repository db, AnalyticsTracker analytics, Prefs prefs) {
        super();
        this.cloudClient = cloudClient;
        this.db = db;
        this.analytics = analytics;
        this.prefs = prefs;
    }

    /**
     * A login provider other than AxxonNet with a non-empty URL is fetched through Picasso and
     * shown when the bitmap arrives. Otherwise showAvatar(null) clears the avatar. A load failure
     * is only logged and leaves the view as it was.
     */
    private final void loadAvatar() {
        final String avatarUrl = ((AxxonCloudService.AuthSession)this.cloudClient.getSession()).getAvatarUrl();
        if (((AxxonCloudService.AuthSession)this.cloudClient.getSession()).getLoginProvider() != LoginProvider.AxxonNet && !avatarUrl.isEmpty()) {
            Picasso.get().load(avatarUrl).into(new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    Timber.w("Avatar loading: failed");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Timber.d("Avatar loading: success");
                    CloudLoginView v = (CloudLoginView)(CloudLoginPresenterImpl.this.getView());
                    if (v != null) {
                        v.showAvatar(bitmap);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Timber.d("Avatar loading: prepare");
                }
            });
        } else {
            CloudLoginView cloudView = (CloudLoginView)this.getView();
            if (cloudView != null) {
                cloudView.showAvatar((Bitmap)null);
            }
        }
    }

    /**
     * Changing the server logs out first, so the old session and the cloud server list are cleared
     * before the new URL is saved, applied to the client and the about info reloaded. The logout
     * request is built while the client still points at the old server.
     */
    @Override
    public void setCloudUrl(String url) {
        this.logout();
        this.prefs.setCloudUrl(url);
        this.cloudClient.setUrl(url);
        CloudLoginView cloudLoginView = (CloudLoginView)this.getView();
        if (cloudLoginView != null) {
            cloudLoginView.showServerUrl(url);
        }

        this.loadAbout();
    }

    /**
     * Custom brands skip the about request. Otherwise the result reaches showAbout through
     * PresenterCallback kind 3, and errors are only logged.
     */
    public void loadAbout() {
        if (BrandFlags.INSTANCE.isCustomBrand()) {
            return;
        }

        final Single<AboutResponse.ResultObject> aboutReceive = cloudClient.about();

        final Consumer callback = new PresenterCallback(this, 3);

        final Consumer errorHandler = ProfileErrorLogger.aboutErrorLogger;

        Disposable disposable = CommonUtilsKt.observeOnMainSingle(aboutReceive).subscribe(callback, errorHandler);
        addSubscription(disposable);
    }

    @Override
    public void requestAddDomainCode() {
        // The domain repository is cast to AxxonCloudService.DomainRepository to reach
        // fetchDomainAddTokens.
        Single tokens = ((AxxonCloudService.DomainRepository)this.cloudClient.getDomains()).fetchDomainAddTokens();
        // Kind 4 passes the fetched string to showAddDomainCode; errors are only logged.
        Consumer callback = new PresenterCallback(this, 4);
        Consumer errorHandler = LoginResponseChecker.errorLogger;
        Disposable disposable = CommonUtilsKt.observeOnMainSingle(tokens).subscribe(callback, errorHandler);
        this.addSubscription(disposable);
    }
    /** The name com.pelrafen.an3.api.axxonnext.DeferredActionConsumer calls (kind 2). */
    public static void onVkLogin(CloudLoginPresenterImpl presenter, LoginDataVk data, String email, String avatarUrl) {
        onVkAvatarLoaded(presenter, data, email, avatarUrl);
    }
}
