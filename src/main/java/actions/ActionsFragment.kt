/*
 * Shows macro actions in a grid driven by the injected MacroListPresenter, which hands back the
 * adapter and results through the MacroListView callbacks. onViewCreated sizes the grid from the
 * screen width in dp and wires the toolbar's search, add and help items. onConfigurationChanged
 * recomputes the column count when the screen changes. Search text goes to presenter.searchByName,
 * add posts AddActionEvent on rxBus, and help sets prefs.tutorShowActions before
 * DelayedAction.show starts the tutor, whose targets come from getTutorItems.
 */
package actions

import android.content.res.Configuration
import android.os.Bundle
import android.util.Size
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.base.BaseFragment
import com.pelrafen.an3.R
import com.getkeepsafe.taptargetview.TapTarget
import event.AddActionEvent
import format.toast
import kotlinx.android.synthetic.main.fragment_macros.*
import search.ArchiveAudioMapper
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import tutor.DelayedAction
import tutor.TutorProvider
import java.util.ArrayList
import kotlin.math.ceil

class ActionsFragment : BaseFragment(R.layout.fragment_macros), MacroListView, TutorProvider {

    override val kodein by closestKodein()

    private val presenter: MacroListPresenter by instance()

    /**
     * Attaches the presenter so its view callbacks below can be called.
     */
    override fun initViews() {
        attachPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getDimension returns pixels, so dividing by density turns the cell width into dp, the
        // same unit as dpWidth below.
        cellWidth = resources.getDimension(R.dimen.gallery_format_width) / resources.displayMetrics.density
        val density: Float = resources.displayMetrics.density
        val dpWidth: Float = resources.displayMetrics.widthPixels / density
        val dpHeight = resources.displayMetrics.heightPixels / density

        // layoutManager is lateinit and is only set here, so onConfigurationChanged relies on this
        // having run first.
        spanCount = computeSpanCount(dpWidth, dpHeight)
        layoutManager = GridLayoutManager(requireContext(), spanCount)

        rvItems.setTopItemsMargin(spanCount)
        with(rvItems) {
            layoutManager = this@ActionsFragment.layoutManager
            setEmptyView(empty_view)
            setToolbar(toolbar)
        }

        // Three menus are inflated into one toolbar menu; the search, add and tutor lookups below
        // expect their items to come from these.
        toolbar.inflateMenu(R.menu.toolbar_with_clear)
        toolbar.inflateMenu(R.menu.toolbar_with_add)
        toolbar.inflateMenu(R.menu.toolbar_with_help)

        (toolbar.menu.findItem(R.id.search)?.actionView as SearchView).run {
            // Closing the search view clears the filter by searching for an empty name.
            setOnCloseListener {
                hideKeyboard()
                presenter.searchByName("")
                true
            }

            queryHint = "${getString(R.string.tabs_search)}: ${toolbar.currentLabel()}"

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is treated as empty, which shows the unfiltered list.
                    presenter.searchByName(newText ?: "")
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    presenter.searchByName(query ?: "")
                    hideKeyboard()
                    return true
                }
            })

            setOnQueryTextFocusChangeListener(ArchiveAudioMapper(this@ActionsFragment))
        }

        toolbar.menu.findItem(R.id.add).setOnMenuItemClickListener {
            rxBus.post(AddActionEvent())
            true
        }

        tutorMenuItem = toolbar.menu.findItem(R.id.tutor)
        // Same action as onTutorMenuClick in the companion object: turn the tutor flag on, then
        // show it.
        tutorMenuItem?.setOnMenuItemClickListener {
            prefs.tutorShowActions = true
            DelayedAction.show(this@ActionsFragment)
            true
        }

        setupToolbar(toolbar)
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)

        val density: Float = resources.displayMetrics.density
        val dpWidth: Float = resources.displayMetrics.widthPixels / density
        val dpHeight = resources.displayMetrics.heightPixels / density

        spanCount = computeSpanCount(dpWidth, dpHeight)
        // Changing spanCount on the existing layout manager keeps the adapter and scroll state in
        // place.
        layoutManager.spanCount = spanCount

        rvItems.setTopItemsMargin(spanCount)
        rvItems.topItemsMarginDecor()

        // Re-assigning each child's layout params makes it lay out again with the new span count
        if (rvItems.isLaidOut && !rvItems.isLayoutRequested) {
            // NONE is 0, so this visits every attached child.
            for (i in NONE until rvItems.childCount) {
                val child = rvItems.getChildAt(i)
                val lp = child?.layoutParams as GridLayoutManager.LayoutParams
                child.layoutParams = lp
            }
        } else {
            // Until the view has been laid out, the children are updated after the next layout
            // pass.
            rvItems.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes this run only once per configuration
                    // change.
                    v.removeOnLayoutChangeListener(this)
                    for (i in NONE until rvItems.childCount) {
                        val child = rvItems.getChildAt(i)
                        val lp = child?.layoutParams as GridLayoutManager.LayoutParams
                        child.layoutParams = lp
                    }
                }
            })
        }
    }

    override fun showItemCount(count: Int) {
    }

    override fun setAdapter(adapter: MacroActionAdapter?) {
        rvItems.adapter = adapter
    }

    override fun setTutorShowActions(show: Boolean) {
        prefs.tutorShowActions = show
    }

    override fun getTutorShowActions(): Boolean {
        return prefs.tutorShowActions
    }

    override fun getTutorItems(): List<TapTarget> {
        val items = ArrayList<TapTarget>()

        // With no adapter or an empty one, the targets would point at views with no content, so an
        // empty list is returned.
        if (rvItems.adapter != null && rvItems.adapter!!.itemCount > NONE) {
            val titleItem = TapTarget.forView(
                list_title,
                getString(R.string.tutor_title_macro),
                getString(R.string.tutor_actions_action_)
            )
            register(titleItem)
            items.add(titleItem)

            val macroItem = TapTarget.forView(
                macro_image,
                getString(R.string.tutor_title_macro_menu),
                getString(R.string.tutor_actions_star_)
            )
            register(macroItem)
            items.add(macroItem)
        }

        return items
    }

    /**
     * Hides the help item when the presenter reports the tutor is not supported.
     */
    override fun setSupported(supported: Boolean) {
        tutorMenuItem?.isVisible = supported
    }

    override fun showExecuted() {
        toast(this, R.string.macro_execute_success)
        analytics.logEvent(this, "macro execution success")
    }

    override fun showExecuteError() {
        toast(this, R.string.macro_execute_error)
        analytics.logEvent(this, "macro execution failed")
    }

    /**
     * Gives the number of grid columns for a screen of wDp by hDp.
     */
    private fun computeSpanCount(wDp: Float, hDp: Float): Int {
        // Rounding up means a partial cell still counts as a column, e.g. 360 dp wide with 160 dp
        // cells gives ceil(2.25) = 3.
        val columns = ceil(wDp / cellWidth).toInt()
        val rows = ceil(hDp.toDouble() / (wDp / columns * 0.9f)).toInt()
        // Size.width is columns, so the result is the column count from the line above.
        return Size(columns, rows).width
    }

    /**
     * Cell width in dp, set in onViewCreated; it stays 0 until then.
     */
    private var cellWidth = 0f
    /**
     * Default of 2 columns until onViewCreated computes the real count.
     */
    private var spanCount = 2
    private lateinit var layoutManager: GridLayoutManager
    override var tutorShowing = false
    private var tutorMenuItem: MenuItem? = null

    companion object {
        /**
         * Zero, used as the loop start and the empty-adapter threshold.
         */
        const val NONE = 0

        /** The help menu item's action, for MenuItemClickListener. */
        @JvmStatic
        fun onTutorMenuClick(fragment: ActionsFragment, item: MenuItem): Boolean {
            // Same steps as the tutor item's listener in onViewCreated; item is not used.
            fragment.prefs.tutorShowActions = true
            DelayedAction.show(fragment)
            return true
        }

        /** The add menu item's action, for MenuItemClickListener. */
        @JvmStatic
        fun onAddActionClick(fragment: ActionsFragment, item: MenuItem): Boolean {
            // Same as the add item's listener in onViewCreated: posts AddActionEvent on rxBus for
            // whoever handles adding an action.
            fragment.rxBus.post(AddActionEvent())
            return true
        }
    }
}
