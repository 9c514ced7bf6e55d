/*
 * Runs the cloud sign-in screen: an email and password form, VK and Google sign-in, a
 * one-time-code step, a signed-in user screen and a hidden bottom sheet with more actions. The
 * activity is the view for an injected presenter. Click handlers pass user input to the presenter,
 * and the presenter calls back into the show methods, which switch which of four layouts (login,
 * user, one-time code, waiting) is visible. Results from third-party sign-in come back through
 * onActivityResult: the Google request code goes to handleGoogleSignInResult on an io thread, and
 * any other code is offered to the VK SDK first. The activity also builds tutorial targets from
 * whatever screen is visible, and keeps the tutorial-enabled choice in Prefs.
 */
package com.pelrafen.an3.screens.cloud_login

import timber.log.Timber

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.ui.base.BaseActivity
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.Prefs
import app.format.AnalyticsTracker

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.pelrafen.an3.api.cloud.OtpTypes
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse
import com.pelrafen.an3.model.axxonnext.cloud.LoginProvider
import com.pelrafen.an3.views.MyToolbar
import com.getkeepsafe.taptargetview.TapTarget
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.squareup.phrase.Phrase
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope

import app.format.BrandFlags as AppFlags
import helpers.onClick
import helpers.toast
import helpers.toast as toastRes

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import app.cloud.CloudSession

import tutorial.TutorialView

class CloudActivity : BaseActivity(), cloud.CloudLoginView, TutorialView {
    override val kodein by closestKodein()

    /**
     * Resolved from Kodein on first access; onCreate attaches it before any click handler can
     * reach it.
     */
    private val presenter: cloud.CloudLoginPresenter by instance()

    /**
     * Tags the Google sign-in intent. onActivityResult compares its parameter against
     * this.requestCode because the parameter shadows this field, and every other code is passed to
     * VK and then to super.
     */
    private val requestCode = 9001
    /**
     * Assigned only at the end of onCreate. The btnMore handler and collapseSheetOnTouch read it,
     * but they can only run after onCreate returns, so they always find it set.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud)
        setSupportActionBar(findViewById<MyToolbar>(R.id.toolbar))
        findViewById<MyToolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        findViewById<MyToolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        attachPresenter(presenter)

        // Each field gets its own watcher instance, but every watcher checks both fields, so the
        // clear button stays visible while either field has text.
        findViewById<TextInputEditText>(R.id.etEmail).addTextChangedListener(ClearButtonWatcher())
        findViewById<TextInputEditText>(R.id.etPassw).addTextChangedListener(ClearButtonWatcher())

        findViewById<LinearLayout>(R.id.layExtra).isVisible = false

        // Clearing both fields fires the watchers, which hide the clear button again and also hide
        // any error.
        findViewById<ImageButton>(R.id.btnClearFields).onClick {
            findViewById<TextInputEditText>(R.id.etEmail).text!!.clear()
            findViewById<TextInputEditText>(R.id.etPassw).text!!.clear()
            analytics().logEvent(this, "clear fields")
        }

        findViewById<MaterialButton>(R.id.btnSignIn).onClick {
            // Checks run in order and stop at the first failure, so only one error shows. For
            // example, email "a" with an empty password shows error_empty_passw. The presenter is
            // called only when both fields are non-empty.
            if (findViewById<TextInputEditText>(R.id.etEmail).text!!.isEmpty())
                showError(getString(R.string.error_empty_email))
            else if (findViewById<TextInputEditText>(R.id.etPassw).text!!.isEmpty())
                showError(getString(R.string.error_empty_passw))
            else {

                val login = findViewById<TextInputEditText>(R.id.etEmail).text.toString()
                val pass = findViewById<TextInputEditText>(R.id.etPassw).text.toString()
                presenter.loginWithEmail(
                    login, pass,
                    getString(R.string.user_agent)
                )
                analytics().logEvent(this, "login Axxon")
                hideKeyboard()
            }
        }

        findViewById<FloatingActionButton>(R.id.btnLoginVK).onClick {
            analytics().logEvent(this, "login VK")
            // The VK SDK opens its own login flow. Its result comes back through onActivityResult,
            // where VK.onActivityResult hands it to vkCallback.
            VK.login(this, arrayListOf(VKScope.EMAIL))
        }

        findViewById<FloatingActionButton>(R.id.btnLoginGP).onClick {
            analytics().logEvent(this, "login GP")
            // Each click builds fresh options (asking for the email) and a fresh client. The
            // sign-in intent is started with requestCode so that onActivityResult sends its result
            // to handleGoogleSignInResult.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            val googleApiClient = GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            startActivityForResult(signInIntent, requestCode)
        }

        // Three ways to set the cloud URL: the production and test URLs come from resources, and
        // the custom one is typed in a dialog.
        findViewById<Button>(R.id.btnCloudUrlProd).onClick {
            presenter.setCloudUrl(getString(R.string.cloud_server_url))
        }
        findViewById<Button>(R.id.btnCloudUrlTest).onClick {
            presenter.setCloudUrl(getString(R.string.cloud_server_url_test))
        }
        findViewById<Button>(R.id.btnCloudUrlCustom).onClick {
            val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            // The input is prefilled with the stored URL. With waitForPositiveButton the callback
            // fires only on the positive button, and allowEmpty = false keeps that button disabled
            // while the text is empty.
            dialog.input(
                hint = "cloud URL",
                prefill = prefs().getCloudUrl(),
                inputType = InputType.TYPE_TEXT_VARIATION_URI,
                waitForPositiveButton = true,
                allowEmpty = false
            ) { _, text ->
                presenter.setCloudUrl(text.toString())
            }
            dialog.show()
        }

        findViewById<Button>(R.id.btnTestFill).onClick {
            findViewById<TextInputEditText>(R.id.etEmail).setText("test.user@mail.example")
            findViewById<TextInputEditText>(R.id.etPassw).setText("<password>")
        }

        // Logout runs in two parts: the presenter logs out of the cloud at once, and the Google
        // sign-out is issued only when the new client reports onConnected. A suspended connection
        // is ignored.
        findViewById<Button>(R.id.btnLogout).onClick {
            presenter.logout()
            analytics().logEvent(this, "logout")

            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()

            val googleApiClient = GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
            googleApiClient.connect()
            googleApiClient.registerConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {
                    Auth.GoogleSignInApi.signOut(googleApiClient)
                }

                override fun onConnectionSuspended(cause: Int) {
                }
            })
        }

        // LinkMovementMethod makes links inside the URL text clickable.
        findViewById<TextView>(R.id.tvCloudUrl).movementMethod = LinkMovementMethod.getInstance()
        findViewById<Button>(R.id.btnAddDomain).onClick {
            presenter.requestAddDomainCode()
            analytics().logEvent(this, "show code to add domain")
        }

        // The stored URL and the production URL are compared as parsed HttpUrl values, which
        // compare by canonical form rather than raw text. A stored URL that fails to parse becomes
        // null and does not match a parseable production URL.
        val cloudUrl = prefs().getCloudUrl()
        val cloudParsed = cloudUrl.toHttpUrlOrNull()
        val axxonDomainUrl: String? =
            getString(R.string.cloud_server_url)
        val axxonDomainParsed = axxonDomainUrl?.toHttpUrlOrNull()

        // Social login is offered only for the production cloud
        findViewById<LinearLayout>(R.id.laySocialLogin).isVisible =
            AppFlags.isFullVersion() && cloudParsed == axxonDomainParsed
        // The provider label and the cloud URL are shown only in the full version. The camera
        // button starts hidden, but its handler is still wired.
        findViewById<TextView>(R.id.tvLoginProvider).isVisible = AppFlags.isFullVersion()

        findViewById<TextView>(R.id.tvCloudUrl).isVisible = AppFlags.isFullVersion()

        findViewById<Button>(R.id.btnConnectCamera).isVisible = false

        // The handler sends an action intent carrying the stored URL, the username, domain id 0
        // and the current access token. CloudSession is resolved on each click. If no app handles
        // the action, ActivityNotFoundException is caught and a store page is opened instead,
        // built from a string template with app_id filled in.
        findViewById<Button>(R.id.btnConnectCamera).onClick {
            val tokenStorage: CloudSession by instance()
            val intent = Intent("com.pelrafen.cammeta.start").apply {
                putExtra("cloudUrl", prefs().getCloudUrl())
                putExtra("cloudUsername", prefs().getCloudUsername())
                putExtra("cloudDomainId", 0L)
                putExtra("cloudToken", tokenStorage.getAccessToken())
            }
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Timber.e(ex, "error start Cammeta app, go play market")
                val url = Phrase.from(this, R.string.cloud_market_cammeta)
                    .put("app_id", "com.pelrafen.cammeta")
                    .format()
                val intent2 = Intent(Intent.ACTION_VIEW, if (url != null) Uri.parse(url.toString()) else null)
                startActivity(intent2)

            }
        }

        findViewById<MaterialButton>(R.id.btnMore).onClick {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Opens whatever text the URL view holds, as a URI, in an external viewer.
        findViewById<Button>(R.id.btnViewInBrowser).onClick {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(findViewById<TextView>(R.id.tvCloudUrl).text.toString())
            startActivity(intent)
        }

        // With hideable set and the collapsed state skipped, the sheet moves only between expanded
        // and hidden. It starts hidden, and touches on the container can close it.
        bottomSheetBehavior = BottomSheetBehavior.from<ViewGroup>(findViewById<ConstraintLayout>(R.id.layMore))
        bottomSheetBehavior.setHideable(true)
        bottomSheetBehavior.setSkipCollapsed(true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<FrameLayout>(R.id.layContainer).setOnTouchListener(this::collapseSheetOnTouch)
    }

    /**
     * On success it forwards the VK token, user id and email, plus an empty last argument. A
     * failure is only logged, so the form shows no error for it.
     */
    private val vkCallback = object : VKAuthCallback {
        override fun onLogin(token: VKAccessToken) {
            Timber.i("vk login success")
            presenter.loginWithVk(token.accessToken, token.userId, token.email, "")
        }

        override fun onLoginFailed(errorCode: Int) {
            Timber.i("vk login failed: code $errorCode")
        }
    }

    // A touch outside the expanded help sheet hides it
    private fun collapseSheetOnTouch(view: View, event: MotionEvent): Boolean {
        // Only an ACTION_DOWN that arrives while the sheet is expanded is consumed by returning
        // true, so that tap does not reach the container. Every other event returns false and
        // passes on.
        if (event.actionMasked == MotionEvent.ACTION_DOWN &&
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        ) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) {
            // GoogleAuthUtil.getToken blocks and must not run on the main thread, so the work is
            // subscribed on io. Results are observed on the main thread, errors are only logged,
            // and the disposable is handed to the base activity.
            val returnedTask = Completable.create { emitter -> handleGoogleSignInResult(data, emitter) }
                .subscribeOn(Schedulers.io())
            val disposable = returnedTask.observeOnMainThread().subscribe({}, { Timber.e(it, "GP auth error") })
            addDisposable(disposable)
        } else if (!VK.onActivityResult(requestCode, resultCode, data, vkCallback)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * An ApiException is reported through the emitter. Inside Completable.create, RxJava also
     * turns any other throwable, such as a failed !! or a token error, into onError. Called
     * directly through the companion, those other throwables reach the caller instead.
     */
    private fun handleGoogleSignInResult(data: Intent?, b: CompletableEmitter) {
        try {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)!!
            val account = result.signInAccount!!
            // Requests an OAuth2 access token for the email and profile scopes of the signed-in
            // account.
            val token = GoogleAuthUtil.getToken(this, account.account, "oauth2:email profile")
            presenter.loginGoogle(
                token,
                account.email!!,
                account.displayName,
                account.photoUrl?.toString()
            )
            b.onComplete()
            Timber.i("GP auth success")
        } catch (e: ApiException) {
            // Google Sign In failed
            Timber.e(e, "GP auth error")
            b.onError(e)
        }
    }

    /**
     * Each of the four screen methods (login, user, waiting, one-time code) leaves exactly one of
     * the four layouts visible. This one also clears any error and the old one-time code.
     */
    override fun showLoginScreen() {
        hideError()
        findViewById<TextInputEditText>(R.id.etOtpCode).setText("")
        findViewById<View>(R.id.layLoginScreen).isVisible = true
        findViewById<View>(R.id.layUserScreen).isVisible = false
        findViewById<Button>(R.id.btnAddDomain).isVisible = false
        findViewById<View>(R.id.layOtpScreen).isVisible = false
        findViewById<View>(R.id.layWaitingScreen).isVisible = false
    }

    override fun showMessage(message: String) {
        toast(message)
    }

    override fun showWrongCredentialsError() {
        showError(getString(R.string.login_error_name_passw))
    }

    private fun hideError() {
        findViewById<TextView>(R.id.tvError).isVisible = false
    }

    /**
     * Records, in memory only, whether a tutorial is running. The enabled setting in
     * isTutorialEnabled is stored in Prefs instead.
     */
    private var flag = false

    override fun setTutorialActive(enabled: Boolean) {
        flag = enabled
    }

    override fun isTutorialActive(): Boolean = flag

    /**
     * Wrapped in runOnUiThread so it may be called from any thread. Passing true disables both
     * fields and the sign-in button.
     */
    override fun showLoading(isEnable: Boolean) {
        runOnUiThread {
            hideError()
            findViewById<TextInputEditText>(R.id.etEmail).isEnabled = !isEnable
            findViewById<TextInputEditText>(R.id.etPassw).isEnabled = !isEnable
            findViewById<MaterialButton>(R.id.btnSignIn).isEnabled = !isEnable
        }
    }

    override fun showUserScreen(login: String, provider: LoginProvider) {
        findViewById<View>(R.id.layUserScreen).isVisible = true

        findViewById<View>(R.id.layLoginScreen).isVisible = false
        findViewById<View>(R.id.layOtpScreen).isVisible = false
        findViewById<View>(R.id.layWaitingScreen).isVisible = false

        // The add-domain button is shown unless the brand flag hides it.
        findViewById<Button>(R.id.btnAddDomain).isVisible = !AppFlags.hideAddDomain()

        findViewById<TextView>(R.id.tvUsername).text = login
        // One provider gets a localized label from resources; every other provider shows its enum
        // name.
        findViewById<TextView>(R.id.tvLoginProvider).text = when (provider) {
            LoginProvider.AxxonNet -> getString(R.string.cloud_provider_axxon_net)
            else -> provider.name
        }
    }

    override fun showWaitingScreen() {
        findViewById<View>(R.id.layUserScreen).isVisible = false
        findViewById<View>(R.id.layLoginScreen).isVisible = false
        findViewById<View>(R.id.layOtpScreen).isVisible = false
        findViewById<View>(R.id.layWaitingScreen).isVisible = true
    }

    /**
     * A null message leaves the error view empty but still visible. The message text is also put
     * into the analytics event name.
     */
    override fun showError(s: String?) {
        findViewById<TextView>(R.id.tvError).text = s
        findViewById<TextView>(R.id.tvError).isVisible = true
        analytics().logEvent(this, "show error: $s")
    }

    /**
     * Targets are added in this order: the email field and then the social row (only while the
     * login screen and that row are visible), then the cloud URL (always), then add-domain (only
     * on the user screen). For example, the user screen yields the URL target and then the
     * add-domain target.
     */
    override fun getTutorialTargets(): List<TapTarget> {
        val fieldList = mutableListOf<TapTarget>()
        if (findViewById<View>(R.id.layLoginScreen).visibility == View.VISIBLE) {
            TapTarget.forView(
                findViewById<TextInputEditText>(
                    R.id.etEmail
                ),
                getString(R.string.tutor_cloud_login)
            ).also { fields ->
                styleTarget(fields).also { fieldList += fields }
            }
            if (findViewById<LinearLayout>(R.id.laySocialLogin).visibility == View.VISIBLE) {
                TapTarget.forView(
                    findViewById<LinearLayout>(R.id.laySocialLogin),
                    getString(R.string.tutor_cloud_socials)
                ).also { fields ->
                    styleTarget(fields).also { fieldList += fields }
                }
            }
        }
        TapTarget.forView(
            findViewById<TextView>(R.id.tvCloudUrl),
            getString(
                R.string.tutor_cloud_url
            ),
            getString(R.string.tutor_cloud_url_)
        ).also { fields ->
            styleTarget(fields).also { fieldList += fields }
        }
        if (findViewById<View>(R.id.layUserScreen).visibility == View.VISIBLE) {
            TapTarget.forView(
                findViewById<Button>(
                    R.id.btnAddDomain
                ),
                getString(R.string.tutor_add_domain),
                getString(R.string.tutor_add_domain_)
            ).also { fields ->
                styleTarget(fields).also { fieldList += fields }
            }
        }
        return fieldList
    }

    /**
     * An inner class, so it can reach the activity's views. It reads both fields no matter which
     * one changed, and any edit hides the error.
     */
    inner class ClearButtonWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            findViewById<ImageButton>(R.id.btnClearFields).isVisible =
                findViewById<TextInputEditText>(R.id.etEmail).text!!.isNotEmpty() || findViewById<TextInputEditText>(
                    R.id.etPassw
                ).text!!.isNotEmpty()

            hideError()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    override fun showAvatar(bmp: Bitmap?) {
        // Without a bitmap, a bundled drawable is decoded and used instead.
        val bitmap = bmp ?: BitmapFactory.decodeResource(
            resources,
            if ("bezeq".equals(
                    "axxon",
                    ignoreCase = true
                )
            ) R.drawable.bezeq_logo0 else R.mipmap.boot_image
        )
        val width = bitmap.width
        val height = bitmap.height
        // The image is copied into an ARGB_8888 bitmap of the same size, clipped to a circle. For
        // 100x60 the center is (49.5, 29.5) and the radius is 30, so a 60-pixel disc stays and the
        // corners become transparent. The source and destination rects are equal, so nothing is
        // scaled.
        val output = Bitmap.createBitmap(
            width,
            height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val path = Path()
        path.addCircle(
            (width - 1) / 2.toFloat(),
            (height - 1) / 2.toFloat(),
            Math.min(width, height) / 2.toFloat(),
            Path.Direction.CCW
        )
        canvas.clipPath(path)
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), Rect(0, 0, width, height), null)
        findViewById<ImageView>(R.id.imageView2).setImageBitmap(output)
    }

    override fun showCloudInfo(info: AboutResponse.ResultObject) {
        findViewById<TextView>(R.id.tvCloudVersion).isVisible = true
        // Shown as "branch (build)", for example "main (123)".
        findViewById<TextView>(R.id.tvCloudVersion).text = info.branchName + " (" + info.buildNumber + ")"
    }

    /**
     * The tutorial-enabled choice is stored in Prefs, so it lasts across launches.
     */
    override fun isTutorialEnabled(): Boolean = prefs().getTutorShowCloud()
    override fun setTutorialEnabled(enabled: Boolean) {
        prefs().setTutorShowCloud(enabled)
    }

    override fun showLoginError() {
        toast(getString(R.string.login_error))
    }

    override fun close() {
        finish()
    }

    override fun showFieldError(status: OtpTypes.OtpError?) {
        // Errors are matched by their value field. A null status, or any value not listed, falls
        // back to the generic login_error.
        val statusTextId = when (status?.value) {
            OtpTypes.OtpError.NOT_FOUND.value -> R.string.otp_code_not_found
            OtpTypes.OtpError.EXPIRED.value -> R.string.otp_code_expired
            OtpTypes.OtpError.WRONG.value -> R.string.otp_code_wrong
            else -> R.string.login_error
        }
        toastRes(statusTextId)
    }

    override fun showCloudUrl(url: String) {
        try {
            findViewById<TextView>(R.id.tvCloudUrl).text = url
        } catch (e: IllegalArgumentException) {
            findViewById<TextView>(R.id.tvCloudUrl).text = url
        }
    }

    /**
     * Each call wires the send and cancel buttons again, so the email captured by the handlers is
     * the one from the latest call. Cancel clears the code and logs out through the presenter.
     */
    override fun showOtpScreen(email: String) {
        findViewById<View>(R.id.layUserScreen).isVisible = false
        findViewById<View>(R.id.layLoginScreen).isVisible = false
        findViewById<View>(R.id.layOtpScreen).isVisible = true
        findViewById<View>(R.id.layWaitingScreen).isVisible = false
        findViewById<Button>(R.id.btnAddDomain).isVisible = false

        findViewById<Button>(R.id.btnOtpSend).onClick {
            val code = findViewById<TextInputEditText>(R.id.etOtpCode).text.toString()
            if (code.isEmpty()) {
                showError(getString(R.string.error_empty_code))
            } else {
                presenter.verifyOtp(email, code)
                hideKeyboard()
            }
        }

        findViewById<Button>(R.id.btnOtpCancel).onClick {
            findViewById<TextInputEditText>(R.id.etOtpCode).text?.clear()
            presenter.logout()
            hideKeyboard()
        }
    }

    /**
     * The dialog shows the token in tvCode. OK closes it, and the share button sends the token as
     * plain text through a chooser.
     */
    override fun showAddDomainCode(token: String) {
        val dialogLayout = LayoutInflater.from(this)
            .inflate(R.layout.fragment_dialog_app_logout, null)
        dialogLayout.findViewById<TextView>(R.id.tvCode).text = token
        MaterialDialog(this, ModalDialog).show {
            title(R.string.cloud_domain_code)
            customView(
                view = dialogLayout,
            )
            positiveButton(android.R.string.ok)
            negativeButton(R.string.share) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, token)
                this@CloudActivity.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        this@CloudActivity.resources.getString(R.string.send_to)
                    )
                )
            }
        }
    }

    // Hand-ons: the view names the presenter calls (cloud.CloudLoginView) to the ones above.
    override fun onAuthorized(username: String?, provider: LoginProvider?) =
        showUserScreen(username ?: "", provider ?: LoginProvider.AxxonNet)
    /**
     * Passing true disables the form, the same as showLoading.
     */
    override fun setLoading(loading: Boolean) = showLoading(loading)
    override fun showAbout(about: AboutResponse.ResultObject) = showCloudInfo(about)
    override fun showLoginFailed() = showLoginError()
    override fun showLoginForm() = showLoginScreen()
    /**
     * A null URL is shown as an empty string.
     */
    override fun showServerUrl(url: String?) = showCloudUrl(url ?: "")
    override fun showWrongCredentials() = showWrongCredentialsError()

    /**
     * Thin wrappers that give the analytics and prefs properties the call shape used above.
     */
    private fun analytics() = analytics
    private fun AnalyticsTracker.logEvent(screen: Any, action: String) = logUiAction(screen, action)
    private fun prefs() = prefs
    private fun Prefs.getCloudUrl(): String = cloudUrl
    private fun Prefs.getCloudUsername(): String = cloudUsername
    private fun Prefs.getTutorShowCloud(): Boolean = tutorShowCloud
    private fun Prefs.setTutorShowCloud(enabled: Boolean) { tutorShowCloud = enabled }

    /**
     * Static entry points for other classes. setFormEnabled inverts its flag, so enabled = true
     * calls showLoading(false). The second method reaches the private handler, whose exception
     * behaviour is described there.
     */
    companion object {
        /** For cloud.DeferredAction: the form is enabled when no request runs. */
        @JvmStatic
        fun setFormEnabled(activity: CloudActivity, enabled: Boolean) = activity.showLoading(!enabled)

        /** The Google sign-in result, as scan/DelegatingAction calls it. */
        @JvmStatic
        fun handleGoogleSignInResult(data: Intent?, activity: CloudActivity, emitter: CompletableEmitter) =
            activity.handleGoogleSignInResult(data, emitter)
    }
}

/**
 * Moves the subscriber callbacks to the Android main thread, while subscribeOn still runs the work
 * on io.
 */
private fun Completable.observeOnMainThread(): Completable = observeOn(AndroidSchedulers.mainThread())
