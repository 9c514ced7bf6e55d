/*
 * Base for the app's activities. Before creation it applies a saved language and the app theme,
 * then logs each lifecycle step and any intent extras. A DelegatingPresenter keeps the presenter
 * and its disposables. Events from the event bus arrive between onStart and onStop, and a
 * CameraPlaybackState event opens CameraActivity. A MyToolbar set as action bar is sized and
 * styled for the current orientation, and again on each configuration change. Saved instance state
 * is emptied, so a recreated screen skips initViews.
 */
package app.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.BaseBundle
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelrafen.an3.R
import com.pelrafen.an3.screens.onecam.CameraActivity
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.views.MyToolbar
import com.tbruyelle.rxpermissions2.RxPermissions
import delayed.DelayedAction
import event.CameraPlaybackState
import io.reactivex.rxjava3.disposables.Disposable
import app.mvp.MvpView
import app.mvp.Presenter
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.events2.Event
import app.events2.EventSubscriber
import app.events2.EventBus
import timber.log.Timber
import app.format.AnalyticsTracker as Analytics
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), EventSubscriber, KodeinAware, MvpView {

    /**
     * Kept so onConfigurationChanged can restyle the toolbar; stays null until setSupportActionBar
     * runs.
     */
    private var toolbar: MyToolbar? = null
    /**
     * Holds the attached presenter and the screen's disposables. It is started in onStart and
     * stopped in onStop, and in onDestroy it is cleared and detached.
     */
    private val lifecycleHelper = DelegatingPresenter()
    private val rxBus: EventBus by instance()
    protected val analytics: Analytics by instance()
    protected val prefs: Prefs by instance()

    lateinit var rxPermissions: RxPermissions

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)

        // The cast needs a MyToolbar: null or any other Toolbar type throws here, after super has
        // already taken it.
        this.toolbar = toolbar as MyToolbar
        this.toolbar!!.adjustToolbarHeight(resources.configuration.orientation)
    }

    /**
     * Landscape gets the landscape height and title style; every other orientation, including
     * undefined, gets the portrait values. The layout params must already be MarginLayoutParams or
     * the cast throws.
     */
    private fun MyToolbar.adjustToolbarHeight(orientation: Int) {
        val toolbarHeight = resources.getDimension(if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            R.dimen.toolbar_height_landscape
        else
            R.dimen.toolbar_height_portrait)
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.height = toolbarHeight.toInt()
        // Assigning layoutParams back is what makes the view apply the new height.
        this.layoutParams = params

        val textAppearance =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                R.style.ToolbarTitleTextAppearance_Landscape
            else
                R.style.ToolbarTitleTextAppearance_Portrait
        this.setTitleTextAppearance(this.context, textAppearance)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toolbar?.adjustToolbarHeight(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs: Prefs by instance()
        // An empty language code keeps the system locale.
        if (prefs.getLanguageCode().isNotEmpty()) {
            val myLocale = java.util.Locale(prefs.getLanguageCode())
            java.util.Locale.setDefault(myLocale)
            val config = resources.configuration
            config.setLocale(myLocale)
            // Runs before setTheme and super.onCreate, so resources loaded while the screen is
            // created use the chosen locale. For example, the code "de" also becomes the process
            // default through Locale.setDefault.
            baseContext.resources.updateConfiguration(
                config,
                baseContext.resources.displayMetrics
            )
        }
        // The platform needs the theme before the activity creates its views, hence before
        // super.onCreate.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        Timber.d("onCreate ${getScreenName()}, action=${intent.action}")

        logExtras(intent.extras)
        Timber.d("\tdata=${intent.dataString}")

        // A non-null bundle means the activity is being recreated. Because onSaveInstanceState
        // empties it, only the logging runs and initViews is skipped.
        if (savedInstanceState != null) {
            Timber.w("prevent activity restoring")
            logExtras(savedInstanceState)
        } else {
            initViews()
        }

        //pass push "google.message_id" to pushGotoCommand
        if (intent.hasExtra("google.message_id")) {
            // Copies the value under "pushGotoCommand" on the same intent, so code reading that
            // key sees it.
            val msgId = intent.getStringExtra("google.message_id");
            intent.putExtra("pushGotoCommand", msgId)
        }
    }

    override fun onStart() {
        Timber.d("onStart ${getScreenName()}")
        analytics.logScreenShow(getScreenName())
        // Matches the unregister in onStop, so bus events reach this screen only while it is
        // started.
        rxBus.register(this)
        lifecycleHelper.start()
        super.onStart()
    }

    override fun onStop() {
        Timber.d("onStop ${getScreenName()}")
        rxBus.unregister(this)
        lifecycleHelper.stop()
        super.onStop()
    }

    open fun initViews() {}

    /**
     * Registers the presenter with the helper first, so start, stop and detach reach it, then
     * attaches this activity as its view.
     */
    protected fun attachPresenter(presenter: Presenter<*>){
        lifecycleHelper.setPresenter(presenter)
        presenter.attachView(this)
    }

    /** Makes [toolbar] this screen's action bar. */
    protected fun configureToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    /** Keeps [disposable] with the screen's subscriptions, cleared in onDestroy. */
    protected fun addDisposable(disposable: Disposable) {
        lifecycleHelper.getCompositeDisposable().add(disposable)
    }

    /** attachPresenter, as the screens typed by their contract call it. */
    protected fun <P : Presenter<*>> setPresenter(presenter: P) {
        attachPresenter(presenter)
    }

    override fun onActivityResult(requestCode: Int, requestResult: Int, intent: Intent?) {
        super.onActivityResult(requestCode, requestResult, intent)
        Timber.d("onActivityResult: requestCode=$requestCode")
        logExtras(intent?.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        logExtras(persistentState)
    }

    override fun onDestroy() {
        Timber.d("onDestroy ${getScreenName()}, isFinishing=%b", isFinishing)
        // Subscriptions are cleared before the presenter loses its view.
        lifecycleHelper.getCompositeDisposable().clear()
        lifecycleHelper.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause ${getScreenName()}")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume ${getScreenName()}")
        DelayedAction.onActivityResumed(this, 1000L)
    }

    override fun subscribe(event: Event?) {
        when (event) {
            is CameraPlaybackState -> {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing CameraActivity in the task has the
                // activities above it finished and receives this intent. The event's bundle
                // carries the state. Other event types are ignored here.
                val intent = Intent(this, CameraActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtras(event.toBundle())
                startActivity(intent)
            }
        }
    }

    override fun getDisposable(): Disposable? {
        return lifecycleHelper.getDisposables()
    }

    override fun setDisposable(disposable: Disposable?) {
        lifecycleHelper.setDisposables(disposable)
    }

    /**
     * Returns the receiver so the call can end a subscribe chain.
     */
    protected fun Disposable.addToDisposables(): Disposable {
        lifecycleHelper.getCompositeDisposable().add(this)
        return this
    }

    /**
     * super is not called and the bundle is cleared, so neither this class nor the framework's
     * views or fragments write any state.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear() //prevent store to bundle
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.clear() //prevent store to bundle
    }

    /**
     * Null bundles are skipped; otherwise the key count and each key->value pair are logged at
     * debug level.
     */
    private fun logExtras(bundle: BaseBundle?) {
        bundle ?: return
        Timber.d("\textras size: %d", bundle.keySet().size)
        bundle.keySet().forEach { key ->
            Timber.d("\t\t%s->%s", key, bundle[key])
        }
    }

    protected fun getScreenName(): String {
        // Drops everything up to the first dot of localClassName: "screens.MainActivity" gives
        // "MainActivity" and "a.b.C" gives "b.C". A name without a dot is kept whole, since
        // indexOf returns -1 and the substring starts at 0.
        return localClassName.substring(localClassName.indexOf(".") + 1)
    }

    fun hideKeyboard() {
        // Uses the content view's window token; if that view is not found, nothing happens.
        findViewById<View>(android.R.id.content)?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
