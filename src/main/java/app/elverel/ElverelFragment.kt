/*
 * Shows the camera list as a pinch-zoomable grid or list, with a bottom sheet of sorting, group,
 * layout and autoscroll controls, a search field and pull-to-refresh. The presenter pushes data in
 * through showCameras, showGroups, showLayouts, showCamerasContainer and setAutoscrollInterval.
 * User actions go back to it through select, filter, sort and reconnect calls. The shared cameras
 * list backs CameraAdapter, and updateGridLayout and onColumnsChanged work out how many tiles fit
 * on screen, which decides whether tiles start live video. Autoscroll chains delayed runnables on
 * the view, and lifecycle callbacks start and stop playback of the visible tiles.
 */
package app.elverel

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.format.createChip
import app.format.setOnClickAction
import app.ui.base.BaseFragment
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.CamerasContainer
import com.pelrafen.an3.model.Group
import com.pelrafen.an3.model.Layout
import com.pelrafen.an3.model.Sorting
import alarm.event.ui.CameraTileViewHolder as ElverelViewHolder
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.PinchRecyclerView
import com.pelrafen.an3.views.ToggleImageButton
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTarget.forBounds
import com.getkeepsafe.taptargetview.TapTarget.forView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.ChipGroup
import com.google.common.collect.HashBiMap
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout
import kotlin.math.min
import org.kodein.di.Kodein
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import popup.PopupFragment
import search.ArchiveAudioMapper
import timber.log.Timber
import tutor.TutorHelper
import tutor.TutorTargets

class ElverelFragment : BaseFragment(R.layout.fragment_elverel), CamerasView, TutorTargets, PinchRecyclerView.PinchListener {

    /**
     * Number of tiles that fit on screen, capped by the adapter's item count; it is compared
     * against liveVideoMinItems to decide whether live video is allowed.
     */
    private var visibleItemsCount = 0
    /**
     * Holds the hashCode of the chosen group or layout, which is matched against chip ids when the
     * chips are rebuilt; DEFAULT_POSITION means nothing is chosen.
     */
    private var selectedContainerId = DEFAULT_POSITION
    private lateinit var progressBarAnimation: ProgressBarAnimation
    private var autoScrolling = false
    /**
     * The runnable most recently posted by startAutoScroll, kept so that turning autoscroll off
     * can remove it from the view's queue.
     */
    private var autoScrollStep: Runnable? = null
    override var isTutorVisible = false
    private var adapter: CameraAdapter? = null
    private lateinit var sheetBehavior: BottomSheetBehavior<ViewGroup>
    /**
     * Set from the last showGroups and showLayouts calls; they drive the filter sections'
     * visibility and which targets the bottom-sheet tutor includes.
     */
    private var hasGroups = false
    private var hasLayouts = false

    override val kodein: Kodein by kodein()
    internal val presenter: CamerasPresenterContract by instance()

    private val cameras = ArrayList<Camera>()

    /**
     * Bidirectional maps link each sorting mode and autoscroll interval to its toggle button id,
     * and the toggle listeners use inverse() to get the enum back from a pressed button's id.
     */
    private val sortingModeMenuItemIds = HashBiMap.create<Sorting.Cameras, Int>()
    private val autoscrollMenuItemIds = HashBiMap.create<AutoscrollInterval, Int>()
    /**
     * The key is the adapter's view mode, and the value is the layout that onCreateViewHolder
     * inflates for it.
     */
    private val viewModeMenuItemIds = mutableMapOf(
            ViewMode.LIST to R.layout.view_holder_elverel_camera_list_item,
            ViewMode.TILE to R.layout.view_holder_elverel_camera_tile_item
    )

    /**
     * Seconds between autoscroll steps; setAutoscrollInterval changes it, and it also becomes the
     * progress bar animation's duration.
     */
    private var autoscrollIntervalSec = 10
    private var liveVideoEnabled = true
    /**
     * Live video is allowed only while fewer than this many tiles are visible, so with 15 or more
     * visible tiles the tiles start without live video.
     */
    private val liveVideoMinItems = 15

    /**
     * Fills the bimaps once per instance, before any view exists, so the toggle listeners set up
     * in onViewCreated can resolve ids.
     */
    init {
        sortingModeMenuItemIds[Sorting.Cameras.Id] = R.id.menu_sorting_cameras_by_id
        sortingModeMenuItemIds[Sorting.Cameras.Server] = R.id.menu_sorting_cameras_by_server
        sortingModeMenuItemIds[Sorting.Cameras.Name] = R.id.menu_sorting_cameras_by_name
        sortingModeMenuItemIds[Sorting.Cameras.Manual] = R.id.menu_sorting_cameras_manual
        autoscrollMenuItemIds[AutoscrollInterval.SEC_10] = R.id.menu_autoscroll_secs_10
        autoscrollMenuItemIds[AutoscrollInterval.SEC_30] = R.id.menu_autoscroll_secs_30
        autoscrollMenuItemIds[AutoscrollInterval.MIN_1] = R.id.menu_autoscroll_min_1
    }

    override val tutorTargets: List<TapTarget>
        get() {
            // Reading this list has a side effect: the stored tile size is reset, so the grid goes
            // back to the default tile width before the pinch hint is shown.
            prefs.elverelTileSizePx = 0 // use default size
            updateGridLayout()
            // The pinch target is a 1x1 pixel rectangle at the screen centre, so the hint circle
            // is drawn around the middle of the grid rather than around a view.
            val point = Point(resources.displayMetrics.widthPixels / 2, resources.displayMetrics.heightPixels / 2)
            val bounds = Rect(point.x, point.y, point.x + 1, point.y + 1)
            val icon = resources.getDrawable(R.drawable.ic_tutor_pinch)
            val drawableSize = resources.getDimensionPixelSize(R.dimen.same_with_cross_icon)
            icon.setBounds(Rect(0, 0, drawableSize, drawableSize))
            val color = TypedValue()
            // Resolves the theme's colorPrimary so the pinch icon is tinted to match the app
            // theme.
            requireContext().theme.resolveAttribute(R.attr.colorPrimary, color, true)
            icon.setTint(color.data)
            // The targets are shown in list order: back button, menu button, pinch gesture, then
            // the filter button.
            return listOf(
                    forView(view?.findViewById<View>(R.id.back), getString(R.string.tutor_elverel_camera), getString(R.string.tutor_elverel_camera_)).apply { styleTarget(this) },
                    forView(view?.findViewById<View>(R.id.buttonMenu), getString(R.string.tutor_elverel_indicator), getString(R.string.tutor_elverel_indicator_)).apply { styleTarget(this) }.targetCircleColor(R.color.grey_500),
                    forBounds(bounds, getString(R.string.tutor_pinch), getString(R.string.tutor_pinch_desc)).icon(icon, true).targetRadius(drawableSize / 3).apply { styleTarget(this) },
                    forView(view?.findViewById<View>(R.id.btnShowFilters), getString(R.string.tutor_elverel_filter), getString(R.string.tutor_elverel_filter_)).apply { styleTarget(this) })
        }

    override var isTutorShowElverel: Boolean
        get() = prefs.tutorShowElverel
        set(tutorShowElverel) {
            prefs.tutorShowElverel = tutorShowElverel
        }

    /**
     * Rebuilds the layout chips from scratch on each call, and an empty list hides the layouts
     * section through updateFilterVisibility.
     */
    override fun showLayouts(items: List<Layout>) {
        Timber.i("showLayouts: ${items.size} items")
        val layoutsChipGroup: ChipGroup = view!!.findViewById(R.id.layoutsChipGroup)
        layoutsChipGroup.removeAllViews()
        hasLayouts = items.isNotEmpty()
        updateFilterVisibility()
        items.forEach { item ->
            createChip(requireContext(), item.name, item.hashCode(), item.count) {
                presenter.selectLayout(item)
                analytics.logUiAction(this, "layout selected: ${item.name}")
            }.let { chip ->
                if (chip.id == selectedContainerId) chip.isChecked = true
                layoutsChipGroup.addView(chip)
            }
        }
    }

    /**
     * Works like showLayouts for groups. Because groups and layouts share selectedContainerId, a
     * chip in either group can match the selection.
     */
    override fun showGroups(items: List<Group>) {
        Timber.i("showGroups: ${items.size} items")
        val groupsChipGroup: ChipGroup = view!!.findViewById(R.id.groupsChipGroup)
        groupsChipGroup.removeAllViews()
        hasGroups = items.isNotEmpty()
        updateFilterVisibility()
        items.forEach { item ->
            createChip(requireContext(), item.name, item.hashCode(), item.count) {
                presenter.selectGroup(item)
                analytics.logUiAction(this, "group selected: ${item.name}")
            }.let { chip ->
                if (chip.id == selectedContainerId) chip.isChecked = true
                groupsChipGroup.addView(chip)
            }
        }
    }

    /**
     * On rotation the grid is recomputed for the new screen width, and the toolbar height and
     * title style switch between their landscape and portrait variants.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridLayout()
        view!!.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            val height = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) R.dimen.landscape_title_height else R.dimen.portrait_title_height
            val margin = toolbar.resources.getDimension(height)
            toolbar.layoutParams = (toolbar.layoutParams as ViewGroup.MarginLayoutParams).apply { this.height = margin.toInt() }
            val appearance = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) R.style.ToolbarTitleLandscape else R.style.ToolbarTitlePortrait
            toolbar.setTitleTextAppearance(toolbar.context, appearance)
        }
    }

    /**
     * Starts or stops playback of the visible tiles; onColumnsChanged calls it through a delayed
     * post after a pinch changes whether live video is allowed.
     */
    private fun onScaleChanged(left: Boolean) {
        adapter?.setVideoPlayback(left, "scale")
    }

    /**
     * With the bottom sheet open, the sheet's own tutor is shown at once (zero delay). Otherwise
     * the main screen tutor starts. The matching preference flag is set to true first.
     */
    private fun onTutorMenuSelected(item: MenuItem?): Boolean {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            prefs.tutorShowElverelScroll = true
            TutorHelper.showTutor(activity, TutorHandler(), 0L)
        } else {
            prefs.tutorShowElverel = true
            TutorHelper.startTutor(this)
        }
        return true
    }

    /**
     * Pull-to-refresh handler. Video is restarted only when live video is off in the preferences,
     * then the presenter reconnects and the search field collapses.
     */
    private fun onCollapseMenu(item: MenuItem) {
        if (!prefs.liveVideoInElverel) {
            presenter.restartVideo()
        }
        presenter.reconnect()
        item.collapseActionView()
    }

    /**
     * Closing the search clears the filter text and turns pull-to-refresh back on, which the query
     * listeners switch off while the text is non-empty.
     */
    private fun onSearchClose(): Boolean {
        hideKeyboard()
        presenter.setFilterText("")
        view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled = true
        return true
    }

    private fun updateFilterVisibility() {
        view!!.findViewById<View>(R.id.layFilterGroups).visibility = if (hasGroups) View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.layFilterLayouts).visibility = if (hasLayouts) View.VISIBLE else View.GONE
    }

    /**
     * Scrolls to one camera, restarts the progress bar animation, and posts itself again after
     * autoscrollIntervalSec seconds. For example, with 5 cameras and 10 seconds, it visits
     * positions 0, 1, 2, 3, 4, 0 and so on, one every 10 s.
     */
    private fun startAutoScroll(position: Int) {
        if (!autoScrolling) {
            return
        }
        Timber.i("scroll to position: $position")
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).gridLayoutManager.scrollToPosition(position)
        view!!.findViewById<ProgressBar>(R.id.pbAutoscroll).startAnimation(progressBarAnimation)
        // after the last camera the scroll starts over from the first one
        val next = if (position != cameras.lastIndex) position + 1 else 0
        // The chain stops through the autoScrolling check at the top, and switching autoscroll off
        // removes the posted callback. Nothing is posted when the view is gone.
        val step = Runnable { startAutoScroll(next) }
        autoScrollStep = step
        view?.postDelayed(
                step,
                autoscrollIntervalSec * 1000L
        )
    }

    /**
     * Turning autoscroll on hides the action bar, sets the progress bar to run for one interval,
     * starts at position 0 and forces tile appearance. Turning it off removes the pending step,
     * stops the bar and scrolls back to the top.
     */
    private fun toggleAutoScroll(showAutoscroll: Boolean) {
        autoScrolling = showAutoscroll
        if (showAutoscroll) {
            (activity as AppCompatActivity).supportActionBar?.hide()
            progressBarAnimation.duration = autoscrollIntervalSec * 1000L
            startAutoScroll(0)
            adapter?.setAppearance(ViewMode.TILE)
        } else {
            autoScrollStep?.let { view?.removeCallbacks(it) }
            autoScrollStep = null
            view!!.findViewById<ProgressBar>(R.id.pbAutoscroll).clearAnimation()
            view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).gridLayoutManager.scrollToPosition(0)
            (activity as AppCompatActivity).supportActionBar?.show()
        }
        // Runs after autoScrolling is set, because updateGridLayout forces a single column and
        // disables the RecyclerView while autoscrolling.
        updateGridLayout()
        view!!.findViewById<View>(R.id.pbAutoscroll).visibility = if (autoScrolling) View.VISIBLE else View.GONE
        // The list is copied before clearing because showCameras clears this.cameras before
        // adding. Passing the same list would leave it empty. Rebinding makes every holder read
        // the new autoScrolling value.
        val curCameras = cameras.toList()
        cameras.clear()
        adapter?.notifyDataSetChanged()
        showCameras(curCameras)
    }

    /**
     * Works out the column count and visible tile count from the stored tile width, or the default
     * width when none is stored. For example, with a width of 1080 px and 360 px tiles there are 3
     * columns. With a tile height of 270 px on a 1920 px screen, 1920 / 270 gives 7 rows, so 21
     * tiles are visible, capped at, say, 12 cameras.
     */
    private fun updateGridLayout() {
        val tileSize: Float =
            when (prefs.elverelTileSizePx > 0) {
                true -> prefs.elverelTileSizePx
                else -> resources.getDimension(R.dimen.elverel_tile_width_default).toInt()
            }.toFloat()
        val ratio: Float = tileSize * view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).itemHeightRatio
        val widthTiles: Int =
                (resources.displayMetrics.widthPixels / tileSize).toInt().let {
                    // A tile wider than the screen would give 0 columns, and autoscroll always
                    // shows one camera per row, so both cases use a single column.
                    if (autoScrolling || it < 1) 1 else it
                }
        val heightTiles: Int = resources.displayMetrics.heightPixels / ratio.toInt()
        // An empty adapter gives no cap, so the raw grid count is used until cameras arrive.
        val maxCount = adapter?.itemCount?.takeIf { it > 0 } ?: Int.MAX_VALUE
        visibleItemsCount = (widthTiles * heightTiles).takeIf { it <= maxCount } ?: maxCount
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).isEnabled = !autoScrolling
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).setSpanCount(widthTiles)
        // Live video is allowed only when fewer than liveVideoMinItems tiles are visible and the
        // preference is on; onBindViewHolder and setVideoPlayback read this flag.
        liveVideoEnabled = (visibleItemsCount < liveVideoMinItems) && prefs.liveVideoInElverel
        Timber.w("updateGridLayout liveVideoEnabled=$liveVideoEnabled, visibleItemsCount=$visibleItemsCount")
    }

    /**
     * Creates the adapter and attaches the presenter. A "reconnectOnStart" argument key makes the
     * presenter reconnect right away, whatever value the key holds.
     */
    override fun initViews() {
        adapter = CameraAdapter()
        attachPresenter(presenter)
        val args = arguments
        if (args != null && args.containsKey("reconnectOnStart")) {
            presenter.reconnect()
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The sheet starts hidden and skips the collapsed state, so it only moves between expanded
        // and hidden; SheetCallback also turns any collapsed state into hidden.
        sheetBehavior = BottomSheetBehavior.from<ViewGroup>(view!!.findViewById(R.id.layBottomSheet))
        sheetBehavior.addBottomSheetCallback(SheetCallback())
        sheetBehavior.setFitToContents(true)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.setSkipCollapsed(true)
        sheetBehavior.setHideable(true)

        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).let { rv ->
            rv.adapter = adapter
            rv.itemAnimator = DefaultItemAnimator()
            rv.setEmptyView(v.findViewById(R.id.empty_view))
            // The fragment receives pinch results in onColumnsChanged through this listener.
            rv.setColumnListener(this@ElverelFragment)
            rv.setToolbar(view!!.findViewById(R.id.toolbar))
        }
        setupToolbar(view!!.findViewById(R.id.toolbar))
        // Needs the RecyclerView to be set up already, because the row height comes from its
        // itemHeightRatio.
        updateGridLayout()

        setOnClickAction(view!!.findViewById(R.id.btnShowFilters)) {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        setOnClickAction(view!!.findViewById(R.id.btnCancelFilters)) {
            presenter.clearFilters()
        }

        // A pressed sorting toggle is mapped back to its sorting mode. Choosing manual sorting
        // shows the manual sort button and opens its popup at once by clicking it.
        view!!.findViewById<ToggleButtonLayout>(R.id.tbSortingMode)
                .onToggledListener = { layout, button, isActive ->
                    val model = sortingModeMenuItemIds.inverse()[button.id]
                    view!!.findViewById<View>(R.id.btnManualSort).visibility = if (model == Sorting.Cameras.Manual) View.VISIBLE else View.GONE
                    presenter.setSortingMode(model!!)
                    analytics.logUiAction(this, "sorting mode changed to ${model.name}")
                    if (model == Sorting.Cameras.Manual) {
                        view!!.findViewById<ImageButton>(R.id.btnManualSort).performClick()
                    }
                }
        // Opens the sort popup centred on the manual sort button's screen position, passed as the
        // "center" argument; SortPopupListener receives the result.
        setOnClickAction(view!!.findViewById(R.id.btnManualSort)) {
            val button = view?.findViewById<View>(R.id.btnManualSort)
            val point = button?.let {
                val loc = intArrayOf(0, 0)
                it.getLocationOnScreen(loc)
                Point(loc[0] + it.width / 2, loc[1] + it.height / 2)
            }
            val dialog = PopupFragment()
            val args = Bundle()
            args.putParcelable("center", point)
            dialog.arguments = args
            dialog.setOnResultListener(SortPopupListener(this))
            dialog.show(parentFragmentManager, "")
        }
        // The toggle button's selected state, read at click time, decides whether autoscroll is
        // switched on or off.
        setOnClickAction(view!!.findViewById(R.id.btnAutoScroll)) {
            val selected = view!!.findViewById<ToggleImageButton>(R.id.btnAutoScroll).isSelected
            toggleAutoScroll(selected)
        }
        // Tapping the dimmed content behind the open sheet closes the sheet.
        setOnClickAction(view!!.findViewById(R.id.layContentTint)) {
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // The chosen interval goes to the presenter, which applies it back through
        // setAutoscrollInterval; the fragment does not change its own interval here.
        view!!.findViewById<ToggleButtonLayout>(R.id.autoScrollGroup)
                .onToggledListener = { layout, button, isActive ->
                    val interval = autoscrollMenuItemIds.inverse()[button.id]
                    presenter.changeAutoscrollInterval(interval!!)
                }

        // Both menus are inflated into the same toolbar, so the search, settings and sorting items
        // end up in one menu.
        view!!.findViewById<MyToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_elverel)
        view!!.findViewById<MyToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_sorting)
        val menu = view!!.findViewById<MyToolbar>(R.id.toolbar).menu as MenuBuilder
        val searchItem = menu.findItem(R.id.action_search)
        val searchView: SearchView = searchItem?.actionView as SearchView
        searchView.setOnCloseListener { onSearchClose() }
        // The search hint combines the search label with the toolbar's current title.
        searchView.setQueryHint(getString(R.string.search) + ": " + view!!.findViewById<MyToolbar>(R.id.toolbar).title)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                presenter.setFilterText(query.orEmpty())
                // Pull-to-refresh is disabled while a filter is typed, so a swipe cannot reload
                // the list under an active search.
                view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled = query == null || query.isEmpty()
                Timber.w("laySwipeRefresh.isEnabled = ${view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled}")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                presenter.setFilterText(newText.orEmpty())
                view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled = newText == null || newText.isEmpty()
                Timber.w("laySwipeRefresh.isEnabled = ${view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isEnabled}")
                return true
            }
        })
        searchView.setOnQueryTextFocusChangeListener(ArchiveAudioMapper(this))

        // Swiping to refresh uses the same path as collapsing the search item: optional video
        // restart, reconnect, then collapse.
        view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).setOnRefreshListener { onCollapseMenu(searchItem) }
        (view!!.findViewById<MyToolbar>(R.id.toolbar).menu as MenuBuilder).findItem(R.id.action_settings).setOnMenuItemClickListener { onTutorMenuSelected(it) }

        // Created last in view setup; toggleAutoScroll uses this lateinit field, so autoscroll
        // cannot start before onViewCreated has run.
        progressBarAnimation = ProgressBarAnimation(view!!.findViewById<ProgressBar>(R.id.pbAutoscroll))
    }

    /**
     * Back first closes an open bottom sheet, then stops autoscroll and clears its toggle, and
     * only otherwise lets the back press through.
     */
    override fun isBackBlocked(): Boolean {
        return when {
            sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                true
            }
            autoScrolling -> {
                toggleAutoScroll(false)
                view!!.findViewById<ToggleImageButton>(R.id.btnAutoScroll).isSelected = false
                true
            }
            else -> false
        }
    }

    /**
     * Called after a pinch with the new grid size. Full-span mode switches to list appearance. For
     * example, a pinch to 4 columns on a 1080 px wide list stores a tile width of 270 px for later
     * updateGridLayout calls.
     */
    override fun onColumnsChanged(columns: Int, rows: Int, isFullSpan: Boolean) {
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).setFullSpanMode(isFullSpan)
        if (isFullSpan) {
            adapter?.setAppearance(ViewMode.LIST)
        } else {
            adapter?.setAppearance(ViewMode.TILE)
        }
        val maxCount = adapter?.itemCount?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val newCountItems = (columns * rows).takeIf { it <= maxCount } ?: maxCount
        visibleItemsCount = newCountItems
        val newEnabled = (newCountItems < liveVideoMinItems) && prefs.liveVideoInElverel
        prefs.elverelTileSizePx = view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).measuredWidth / columns
        Timber.i("onTileViewScaled: $columns" + "x" + rows + ". liveVideoEnabled = $newEnabled, visibleItemsCount=$visibleItemsCount")
        // Playback of the visible tiles is switched only when the live video decision flips, and
        // the switch is posted with a 1 s delay so the grid can settle after the pinch.
        if (liveVideoEnabled == newEnabled) return
        liveVideoEnabled = newEnabled
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).postDelayed({
            onScaleChanged(newEnabled)
        }, 1000)
    }

    /**
     * Replaces the shown cameras, ends the refresh spinner and closes the sheet. Live video is
     * decided from the smaller of the visible count and the camera count, so 3 cameras on a
     * 21-tile grid give 3, which is below 15.
     */
    override fun showCameras(cameras: List<Camera>) {
        Timber.i("show cameras: %d", cameras.size)
        view!!.findViewById<SwipeRefreshLayout>(R.id.laySwipeRefresh).isRefreshing = false
        this.cameras.clear()
        this.cameras.addAll(cameras)
        val count = if (visibleItemsCount > cameras.size) cameras.size else visibleItemsCount
        liveVideoEnabled = (count < liveVideoMinItems) && prefs.liveVideoInElverel
        adapter?.notifyDataSetChanged()
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).scheduleLayoutAnimation()
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Clears the selected container so rebuilt chips are left unchecked, hides the cancel button
     * and clears the toolbar subtitle.
     */
    override fun resetFilters() {
        selectedContainerId = DEFAULT_POSITION
        view!!.findViewById<ChipGroup>(R.id.groupsChipGroup).clearCheck()
        view!!.findViewById<ChipGroup>(R.id.layoutsChipGroup).clearCheck()
        view!!.findViewById<View>(R.id.btnCancelFilters).visibility = View.GONE
        view!!.findViewById<MyToolbar>(R.id.toolbar).setSubtitle("")
    }

    /**
     * The interval's ordinal picks 10, 30 or 60 seconds, and any ordinal outside the list falls
     * back to 10. For example, ordinal 2 gives 60 s. The toggle at the same index is checked, and
     * a running autoscroll restarts so the new delay and bar duration apply.
     */
    override fun setAutoscrollInterval(interval: AutoscrollInterval) {
        val items = listOf(10, 30, 60)
        val index = interval.ordinal
        autoscrollIntervalSec = if (index in items.indices) items[index] else items[0]
        view!!.findViewById<ToggleButtonLayout>(R.id.autoScrollGroup).toggles[interval.ordinal]
            .let { view!!.findViewById<ToggleButtonLayout>(R.id.autoScrollGroup).setToggled(it.id, true) }
        if (autoScrolling) {
            toggleAutoScroll(false)
            toggleAutoScroll(true)
        }
    }

    /**
     * Checks the container's chip in both chip groups by its hashCode, which is the same id scheme
     * showGroups and showLayouts use, and shows the container name as the subtitle.
     */
    override fun showCamerasContainer(container: CamerasContainer) {
        selectedContainerId = container.hashCode()
        view!!.findViewById<View>(R.id.btnCancelFilters).visibility = View.VISIBLE
        view!!.findViewById<ChipGroup>(R.id.groupsChipGroup).check(selectedContainerId)
        view!!.findViewById<ChipGroup>(R.id.layoutsChipGroup).check(selectedContainerId)
        view!!.findViewById<MyToolbar>(R.id.toolbar).setSubtitle(container.name)
    }

    override fun showErrorMessage(message: String) {
        android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * This is the tutor for the bottom sheet. Group and layout targets appear only when those
     * lists are non-empty. It keeps its own shown-flag, tutorShowElverelScroll.
     */
    private inner class TutorHandler : TutorTargets {
        /**
         * Built fresh on each read, so it reflects the current hasGroups and hasLayouts. The
         * sorting toggle always comes first and the autoscroll group last.
         */
        override val tutorTargets: List<TapTarget>
            get() {
                val targets = ArrayList<TapTarget>()

                forView(view?.findViewById<View>(R.id.tbSortingMode), getString(R.string.tutor_elverel_sorting)).apply { styleTarget(this) }.let { targets.add(it) }
                if (hasGroups) {
                    forView(view?.findViewById<View>(R.id.layFilterGroups), getString(R.string.groups), getString(R.string.tutor_elverel_groups)).apply { styleTarget(this) }.let { targets.add(it) }
                }
                if (hasLayouts) {
                    forView(view?.findViewById<View>(R.id.layFilterLayouts), getString(R.string.layouts), getString(R.string.tutor_elverel_layouts)).apply { styleTarget(this) }.let { targets.add(it) }
                }
                forView(view?.findViewById<View>(R.id.autoScrollGroup), getString(R.string.autoscroll), getString(R.string.tutor_elverel_autoscroll)).apply { styleTarget(this) }.let { targets.add(it) }

                return targets
            }

        /**
         * Tracked apart from the fragment's own isTutorVisible, so the two tutors do not share a
         * visibility flag.
         */
        override var isTutorVisible = false

        override var isTutorShowElverel: Boolean
            get() = prefs.tutorShowElverelScroll
            set(tutorShowElverel) {
                prefs.tutorShowElverelScroll = tutorShowElverel
            }
    }

    /**
     * Binds cameras from the fragment's shared list. Its view type is the current appearance's
     * ordinal, so changing the appearance inflates a different layout for each row.
     */
    inner class CameraAdapter : RecyclerView.Adapter<ElverelViewHolder>() {

        /**
         * Starts as TILE; onColumnsChanged and toggleAutoScroll change it through setAppearance.
         */
        private var appearance = ViewMode.TILE

        /**
         * Only tiles between the first and last visible positions are touched; off-screen holders
         * keep their state. The method returns early when the layout has no visible items and
         * reports -1.
         */
        fun setVideoPlayback(play: Boolean, cause: String) {
            val first: Int
            val last: Int
            view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).let {
                first = it.gridLayoutManager.findFirstVisibleItemPosition()
                last = it.gridLayoutManager.findLastVisibleItemPosition()
                if (first == -1 || last == -1) return
                Timber.d("video %s (%s) for $first..$last", if (play) "▶" else "■", cause)
                for (i in first..last) {
                    // A view whose tag is missing or is not a ElverelViewHolder makes the cast
                    // throw. It becomes null here and is skipped.
                    val holder: ElverelViewHolder? =
                            try {
                                (it.gridLayoutManager.findViewByPosition(i)?.tag as ElverelViewHolder)
                            } catch (e: Exception) {
                                null
                            }
                    // Each touched holder also takes the current liveVideoEnabled value, so a play
                    // call after a pinch starts tiles with the latest live decision.
                    holder?.startLive = liveVideoEnabled

                    if (play) holder?.presenter?.start()
                    else holder?.presenter?.stop()
                }
            }
        }

        /**
         * The view type is mapped back to a ViewMode by ordinal, with an unknown type falling back
         * to TILE, and the layout inflated for it comes from viewModeMenuItemIds.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElverelViewHolder {
            Timber.d("onCreateViewHolder, viewType=$viewType")
            val viewMode = ViewMode.values().let {
                if (viewType in it.indices) it[viewType] else ViewMode.TILE
            }
            return viewModeMenuItemIds[viewMode]!!.let {
                ElverelViewHolder(LayoutInflater.from(parent.context).inflate(it, parent, false))
            }
        }

        /**
         * Live video is always on while autoscrolling. Otherwise it needs both the preference and
         * liveVideoEnabled. The fallback height is one column's width, for example 1080 / 3 = 360
         * px.
         */
        override fun onBindViewHolder(holder: ElverelViewHolder, position: Int) {
            Timber.d("onBindViewHolder, position=$position")
            val camera = cameras[position]
            holder.startLive = autoScrolling || prefs.liveVideoInElverel && liveVideoEnabled
            holder.setFallbackHeight(view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).measuredWidth / view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).columnCount)
            holder.setTileVisible(autoScrolling.not() && appearance == ViewMode.TILE)
            holder.setTileActivated(autoScrolling)
            // The presenter gives the dewarp state by position. A missing or invalid state hides
            // the dewarp controls, and only a valid state is applied to the holder.
            val dewarp = presenter.getDewarpState(position)
            if (dewarp == null || !dewarp.validate()) {
                (holder.dewarpHolder as ElverelViewHolder.DewarpVisibilityHolder).setDewarpVisible(false)
            } else {
                (holder.dewarpHolder as ElverelViewHolder.DewarpVisibilityHolder).setDewarpVisible(true)
                holder.applyDewarpState(dewarp)
            }

            // The click listener gets the fragment and the bound position, so clicks are reported
            // against the camera at that index in the list.
            holder.bindCamera(camera, CameraClickListener(this@ElverelFragment, position))
        }

        override fun getItemCount(): Int {
            return cameras.size
        }

        override fun getItemViewType(position: Int): Int {
            return appearance.ordinal
        }

        /**
         * A real change of appearance rebinds every row so that getItemViewType returns the new
         * ordinal and fresh holders are inflated.
         */
        fun setAppearance(newAppearance: ViewMode) {
            if (appearance != newAppearance) {
                Timber.i("Appearance switched to ${appearance.name}")
                notifyDataSetChanged()
            }
            appearance = newAppearance
        }

        override fun onViewAttachedToWindow(holder: ElverelViewHolder) {
        }

        override fun onViewDetachedFromWindow(holder: ElverelViewHolder) {
        }

        /**
         * Lets the holder release what it holds before the view is reused for another camera.
         */
        override fun onViewRecycled(holder: ElverelViewHolder) {
            holder.recycleView()
        }
    }

    /**
     * Keeps the tint overlay and the filter button opposite to each other: the tint shows whenever
     * the sheet is not hidden, and the filter button shows only when it is hidden. Expanding the
     * sheet shows its tutor after 1 s.
     */
    inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    TutorHelper.showTutor(activity, TutorHandler(), 1000L)
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            view!!.findViewById<View>(R.id.layContentTint)
                    .visibility = if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                View.GONE
            } else {
                View.VISIBLE
            }
            view!!.findViewById<View>(R.id.btnShowFilters).visibility = if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        /**
         * BottomSheetBehavior reports -1 when hidden and 0 when collapsed, so the tint goes from
         * alpha 0 at -1 to 0.5 at 0 and stays at 0.5 above that. For example, -0.4 gives 0.3.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset.isNaN()) return
            view!!.findViewById<View>(R.id.layContentTint).alpha = min(0.5f, .5f + slideOffset / 2)
        }
    }

    companion object {

        /**
         * Means no container is selected. Chips are compared against it by hashCode, so the value
         * 0 never matches a container unless its hashCode is 0.
         */
        const val DEFAULT_POSITION = 0

        /** Pull-to-refresh of the list, as scan/DelegatingAction calls it. */
        @JvmStatic
        fun onCollapseMenu(fragment: ElverelFragment, item: MenuItem) = fragment.onCollapseMenu(item)

        /** The delayed switch of tile playback after a pinch, as cloud/DeferredAction calls it. */
        @JvmStatic
        fun onScaleChanged(fragment: ElverelFragment, enabled: Boolean) = fragment.onScaleChanged(enabled)

    }

    /**
     * Resumes playback of the tiles on screen each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        adapter?.setVideoPlayback(true, "fragment onStart")
    }

    /** Hidden under another screen of the main screen, the tiles stop playing; shown again, they play. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        adapter?.setVideoPlayback(!hidden, "fragment hidden: $hidden")
    }

    /**
     * Playback stops before autoscroll is turned off, so toggleAutoScroll's rebinding happens
     * while the tiles are already stopped.
     */
    override fun onStop() {
        adapter?.setVideoPlayback(false, "fragment onStop")
        // Autoscroll is stopped on stop, and the toggle button is cleared to match.
        if (autoScrolling) {
            toggleAutoScroll(false)
            view!!.findViewById<ToggleImageButton>(R.id.btnAutoScroll).isSelected = false
        }
        super.onStop()
    }

    /**
     * The adapter is dropped and detached from the RecyclerView, so later playback calls through
     * adapter?. do nothing until initViews creates a new one.
     */
    override fun onDestroyView() {
        adapter = null
        view!!.findViewById<PinchRecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
    }

    /**
     * The camera list lives beyond the view and is cleared only when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        cameras.clear()
        super.onDestroy()
    }

    /**
     * Fills the autoscroll progress bar linearly over the animation's duration, which
     * toggleAutoScroll sets to one autoscroll interval.
     */
    class ProgressBarAnimation(progressBar: ProgressBar) : Animation() {

        private val progressBar: ProgressBar

        init {
            this.progressBar = progressBar
            interpolator = LinearInterpolator()
        }

        /**
         * Progress is the bar's max scaled by elapsed time. For example, with max 100, halfway
         * through gives 50, and the bar is full when the next scroll step fires.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            val fullWidth = progressBar.max.toFloat()
            val width = fullWidth * interpolatedTime
            progressBar.progress = width.toInt()
        }
    }
}
