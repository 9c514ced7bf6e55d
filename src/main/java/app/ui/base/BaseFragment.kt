/*
 * Base for the app's fragments. It inflates the layout passed to the constructor, fades in and
 * out, and logs lifecycle steps and arguments. A DelegatingPresenter holds the presenter and its
 * disposables: its view is attached in onViewCreated and detached in onDestroyView, and it is
 * started in onStart and stopped in onStop. Bus events arrive from onResume to onPause. Each one
 * goes to onEvent, and a MapGotoCommand also opens MainActivity. A toolbar passed to setupToolbar
 * is sized for the orientation and restyled on configuration changes.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import com.pelrafen.an3.R
import com.pelrafen.an3.screens.main_activity.MainActivity
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.views.MyToolbar
import com.tbruyelle.rxpermissions2.RxPermissions
import delayed.DelayedAction
import event.MapGotoCommand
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

abstract class BaseFragment(
    @LayoutRes private val layoutId: Int
) : Fragment(), EventSubscriber, MvpView, KodeinAware {

    private var toolbarView: MyToolbar? = null
    private val lifecycleHelper = DelegatingPresenter()
    protected val rxBus: EventBus by instance()
    protected val analytics: Analytics by instance()
    protected val prefs: Prefs by instance()
    /** The bus under the name the screens use. */
    protected val rxBus2: EventBus get() = rxBus

    /**
     * The default lets back presses through; subclasses override it to report true.
     */
    open fun isBackBlocked() = false

    lateinit var rxPermissions: RxPermissions

    protected fun setupToolbar(toolbar: MyToolbar) {
        this.toolbarView = toolbar

        // Applied at once for the current orientation; onConfigurationChanged repeats it from the
        // stored view.
        this.toolbarView!!.adjustToolbarHeight(resources.configuration.orientation)
    }

    /**
     * Landscape gets the landscape height and title style, every other orientation the portrait
     * ones. The layout params must be MarginLayoutParams or the cast throws.
     */
    private fun MyToolbar.adjustToolbarHeight(orientation: Int) {
        val toolbarHeight = this.resources.getDimension(if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            R.dimen.toolbar_height_landscape
        else
            R.dimen.toolbar_height_portrait)
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.height = toolbarHeight.toInt()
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
        toolbarView?.adjustToolbarHeight(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate ${getScreenName()}")
        // Set in onCreate, so the fragment fades when it is first added as well as when it is
        // removed.
        enterTransition = Fade()
        exitTransition = Fade()
        rxPermissions = RxPermissions(this)
        // A restored fragment returns here, so initViews and argument logging don't run.
        if (savedInstanceState != null) {
            Timber.w("prevent fragment restoring")
            return
        }

        initViews()

        // Null arguments log nothing; otherwise the key count and each key->value pair are logged.
        arguments?.let {
            Timber.d("\tArguments size: %d", it.keySet().size)
            it.keySet().forEach { key ->
                Timber.d("\t\t$key->" + it[key])
            }
        }
    }

    abstract fun initViews()

    /** Where a screen attaches its presenter (EventsFragment does it from initViews). */
    open fun initPresenter() {}

    /** A bus event for this screen while it is resumed (subscribe hands each one on). */
    open fun onEvent(event: Event) {}

    /** True when the screen used the back press itself (e.g. to close its sheet). */
    open fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated ${getScreenName()}")
        // Ties the presenter's view to the fragment's view lifetime; onDestroyView undoes it.
        lifecycleHelper.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy ${getScreenName()}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView ${getScreenName()}")
        lifecycleHelper.detachView()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart ${getScreenName()}")
        lifecycleHelper.start()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume ${getScreenName()}")
        // Registered only while resumed, so a paused fragment misses bus events.
        rxBus.register(this)
        analytics.logScreenShow(getScreenName())

        // requireView throws if no view exists; the default onCreateView always returns one.
        DelayedAction.onFragmentResumed(requireView(), this, 1000L)
    }

    override fun onPause() {
        Timber.d("onPause ${getScreenName()}")
        rxBus.unregister(this)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop ${getScreenName()}")
        lifecycleHelper.stop()
    }

    override fun subscribe(event: Event?) {
        // onEvent runs first for every non-null event, and the MapGotoCommand handling below runs
        // after it.
        if (event != null) onEvent(event)
        when (event) {
            is MapGotoCommand -> {
                // Starts MainActivity with the event's bundle as extras and no extra flags.
                val intent = Intent(requireContext(), MainActivity::class.java)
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

    protected fun attachPresenter(presenter: Presenter<*>) {
        lifecycleHelper.setPresenter(presenter)
    }

    protected fun getScreenName(): String {
        // Uses the runtime subclass name, so each screen logs and reports analytics under its own
        // name.
        return this::class.java.simpleName
    }

    protected fun hideKeyboard() {
        try {
            // With no focused view the !! throws, and a detached fragment makes requireActivity
            // throw. The empty catch turns both cases into a no-op.
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
        }
    }
}
