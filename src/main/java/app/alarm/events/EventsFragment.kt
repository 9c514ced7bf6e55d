/*
 * Shows alarm events in a pinch-zoomable grid, with a bottom sheet of filters for event kind,
 * appearance, sort order, time range, source, type and face image. Taps in the sheet go to the
 * injected presenter, which answers through the EventsListView overrides to fill rows, titles and
 * the list adapter. bottomSheetBehavior is shared by the sheet callback, the filter summary,
 * loading and the tutors. faceBitmap is shared by the face picker and the rotate buttons. Every
 * view method looks up its widgets with getView()!!, so it may only run between onViewCreated and
 * the view's destruction.
 */
package app.alarm.events

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.alarm.EventDetailFragment
import app.events2.Event
import app.format.BitmapUtils
import app.format.SublimePickerBuilder as DateTimePickerBuilder
import app.format.EventTypeGroups
import app.format.setOnClickAction
import format.toast
import app.overlay.AnimationCallbacks
import app.tutor.TutorHost
import app.tutor.TutorManager
import app.ui.base.BaseFragment
import app.util2.applySchedulers
import com.pelrafen.an3.R
import com.pelrafen.an3.model.AlarmEvent
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.axxonnext.EventKind
import com.pelrafen.an3.utils.TimeRange
import com.pelrafen.an3.utils.ViewModeIcons
import com.pelrafen.an3.views.EventFilterRow
import com.pelrafen.an3.views.LockableBottomSheetBehavior
import com.pelrafen.an3.views.MyToolbar
import com.pelrafen.an3.views.PinchRecyclerView
import com.afollestad.materialdialogs.list.listItems
import com.getkeepsafe.taptargetview.TapTarget
import com.github.captain_miao.optroundcardview.OptRoundCardView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout
import event.BitmapEvent
import java.util.Date
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import timber.log.Timber

// The dialog, picker and permission callbacks, under the names this screen gives them
import app.alarm.events.CameraFilterAction as CameraChosen
import app.alarm.events.EventKindFilterAction as TimeIntervalChosen
import app.alarm.events.EventTypeFilterAction as EventTypeChosen
import app.alarm.events.EventsLoadConsumer as CameraPermissionResult
import app.alarm.events.LongConsumerAdapter as DateTimeSelectedListener
import app.alarm.events.PermissionErrorHandler as PermissionRequestError
import app.alarm.events.TimeChangeHandler as TimeFromPicked
import app.alarm.events.TimeSeekAction as TimeToPicked
import app.format.EventFormats

/**
 * Implements EventsListView for the presenter, TutorHost for the filter-button tutor and
 * ColumnChangeListener for pinch zoom on the list.
 */
class EventsFragment : BaseFragment(R.layout.frag_events_container),
    EventsListView,
    TutorHost,
    PinchRecyclerView.ColumnChangeListener {
    override val kodein: Kodein by closestKodein()
    private val presenter: EventsPresenter by instance()
    /**
     * Day and full month name, used only for the floating playback-time card.
     */
    private val dateFormat: org.apache.commons.lang3.time.FastDateFormat = org.apache.commons.lang3.time.FastDateFormat.getInstance("dd MMMM")
    /**
     * Style 3 is the SHORT date and SHORT time style of java.text.DateFormat, used for the from/to
     * filter rows.
     */
    private val timeFormat: org.apache.commons.lang3.time.FastDateFormat = org.apache.commons.lang3.time.FastDateFormat.getDateTimeInstance(3, 3, Locale.getDefault())
    /**
     * Stays null until onViewCreated reads it from the sheet's layout params;
     * updateSourceFilterTitle and onBackPressed tolerate null, but setLoading dereferences it with
     * !!.
     */
    private var bottomSheetBehavior: LockableBottomSheetBehavior<ViewGroup>? = null
    /**
     * The face image currently in the filter. The rotate buttons start from this value, and only
     * applyFaceBitmap writes it.
     */
    private var faceBitmap: Bitmap? = null
    /**
     * Set to LIST in init and replaced by setAppearance. onColumnsChanged reads it to decide a
     * TILE to TAPE switch, and onConfigurationChanged reapplies it.
     */
    private var appearance: ViewModeIcons.ViewType
    /**
     * Whether the playback card is shown or fading in; it lets setPlaybackTime and
     * hidePlaybackTime start an animation only when the state actually flips.
     */
    private var cardShown: Boolean = false
    private var filterTutorShown: Boolean = false
    /**
     * Request code that onActivityResult filters on; getPickRequestCode exposes the same value.
     */
    private val PICK_IMAGE_REQUEST = 5205
    /**
     * Alpha the playback card fades to when shown, and the value hidePlaybackTime starts its
     * fade-out from.
     */
    private val cardAlphaMax: Float = 0.5f
    /**
     * Second tutor, covering the controls inside the sheet; the sheet callback starts it when the
     * sheet expands.
     */
    private val filterState = EventsScrollTutor()
    /**
     * Cross-fades the collapsed header and filter button against the expanded filter content as
     * the sheet moves; slideOffset is 0 when collapsed and 1 when expanded.
     */
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        private val interpolator: AccelerateInterpolator = AccelerateInterpolator()
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The tint reaches 0.5 when the sheet is fully open. At offset 0 it becomes GONE, so
            // its tap-to-collapse handler cannot catch touches while the sheet is collapsed.
            getView()?.findViewById<View>(R.id.layTinter)!!.alpha = slideOffset / 2
            getView()?.findViewById<View>(R.id.layTinter)!!.visibility =
                if (getView()?.findViewById<View>(R.id.layTinter)!!.alpha == 0f) View.GONE else View.VISIBLE
            // AccelerateInterpolator squares the offset (0.5 gives 0.25), so the apply button and
            // the filter content appear late in the drag.
            getView()?.findViewById<FloatingActionButton>(R.id.btnApply)!!.alpha =
                interpolator.getInterpolation(slideOffset)
            // Filter button and header fade out linearly, the reverse of the content fade-in.
            getView()?.findViewById<ImageButton>(R.id.btnFilter)!!.alpha = (1 - slideOffset)
            getView()?.findViewById<ScrollView>(R.id.filterContainer)!!.alpha =
                interpolator.getInterpolation(slideOffset)
            getView()?.findViewById<FrameLayout>(R.id.sheetHeader)!!.alpha = 1 - slideOffset
        }

        // While dragging or settling both buttons stay visible, so the onSlide alphas can blend
        // them. The filter button is GONE only when expanded; the apply button is GONE when
        // collapsed or hidden.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            getView()?.findViewById<View>(R.id.btnFilter)!!.visibility =
                when (newState) {
                    (BottomSheetBehavior.STATE_SETTLING),
                    (BottomSheetBehavior.STATE_COLLAPSED),
                    (BottomSheetBehavior.STATE_HIDDEN),
                    (BottomSheetBehavior.STATE_DRAGGING)
                    -> View.VISIBLE

                    else -> View.GONE
                }
            getView()?.findViewById<View>(R.id.btnApply)!!.visibility =
                when (newState) {
                    (BottomSheetBehavior.STATE_EXPANDED),
                    (BottomSheetBehavior.STATE_DRAGGING),
                    (BottomSheetBehavior.STATE_SETTLING),
                    -> View.VISIBLE

                    else -> View.GONE
                }
            // On every expansion, until this fragment's own tutor is marked shown, the sheet tutor
            // (filterState) is handed to TutorManager with no delay.
            if (newState == BottomSheetBehavior.STATE_EXPANDED && !this@EventsFragment.isTutorShown())
                TutorManager.showTargets(activity, this@EventsFragment.filterState, 0L)
        }
    }

    init {
        this.appearance = ViewModeIcons.ViewType.LIST
    }

    /**
     * Returns false and does nothing while the sheet tutor is flagged shown. Otherwise it turns
     * both tutor preferences back on, starts this fragment's tutor and consumes the click.
     */
    private fun onToolbarMenuClick(item: MenuItem): Boolean {
        if (filterState.isTutorShown()) return false

        prefs.tutorShowEvents = true
        // enable scroll tutor from overlay menu
        prefs.tutorShowEventsScroll = true
        TutorManager.show(this)
        return true
    }

    /**
     * Opens the date-time picker preselected at the current moment, with the range capped at now
     * so a future time cannot be chosen. The chosen millis pass through DateTimeSelectedListener
     * to onPicked.
     */
    private fun pickTimeFilter(onPicked: (Long) -> Unit) {
        val picker = DateTimePickerBuilder(requireContext())
        picker.setSelectedTime(Date().time)
        picker.setTimeRange(Long.MIN_VALUE, Date().time)
        picker.setListener { DateTimeSelectedListener(onPicked).invoke(it) }
        picker.show(parentFragmentManager)
    }

    /**
     * Wires every widget before super.onViewCreated runs, then loads data only if no adapter has
     * been set by that point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bottomSheetBehavior is still null here, so this call only empties the summary text and
        // sets the list's bottom padding to 0; the sheet flags are set just below.
        updateSourceFilterTitle(null, 0, 0, "", "")
        // Full-width view types take every span and tiles take one. With a span count of 3, a
        // header fills a row while three tiles share one.
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.getGridLayoutManager().setSpanSizeLookup(
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.adapter?.getItemViewType(position)) {
                        ViewModeIcons.ViewType.LIST.ordinal,
                        ViewModeIcons.ViewType.TABLE.ordinal,
                        ViewModeIcons.ViewType.TAPE.ordinal,
                        ViewModeIcons.ViewType.HEADER.ordinal
                        -> getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.getSpanCount()
                        ViewModeIcons.ViewType.TILE.ordinal -> 1
                        else -> 1
                    }
                }
            })
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.setEmptyView(getView()?.findViewById<View>(R.id.tvEmptyLabel))
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.setColumnListener(this)
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.setToolbar(getView()?.findViewById<Toolbar>(R.id.toolbar))

        // The cast requires the layout to attach a LockableBottomSheetBehavior to layBottomSheet.
        bottomSheetBehavior = (getView()?.findViewById<OptRoundCardView>(R.id.layBottomSheet)!!.layoutParams
                as CoordinatorLayout.LayoutParams).behavior as LockableBottomSheetBehavior<ViewGroup>
        // Starts collapsed and not hideable; updateSourceFilterTitle later switches hideable and
        // skip-collapsed depending on whether any filter is set.
        bottomSheetBehavior?.setHideable(false)
        bottomSheetBehavior?.setSkipCollapsed(false)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior?.addBottomSheetCallback(sheetCallback)

        getView()?.findViewById<SwipeRefreshLayout>(R.id.swipe)!!.setProgressViewOffset(false, 0,
            resources.getDimensionPixelSize(R.dimen.swipeSpinnerStart)
        )
        // Pull-to-refresh reloads through the presenter; setLoading stops the spinner when the
        // presenter reports completion.
        getView()?.findViewById<SwipeRefreshLayout>(R.id.swipe)!!.setOnRefreshListener { presenter.refresh() }

        // init data
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!.setToggled(R.id.tbEventKindDetector, true)
        // The toggled button id is looked up in the inverse of the type-to-icon map, and unknown
        // ids fall back to LIST. This path calls refreshList, while the kind and order toggles
        // call refresh.
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbAppearance)!!.onToggledListener = { _, toggle, isSelected ->
            Timber.i("tbAppearance ${toggle} is selected: $isSelected")
            val appearance =
                ViewModeIcons.getIconsByType().inverse()[toggle.id] ?: ViewModeIcons.ViewType.LIST
            presenter.changeAppearance(appearance)
            presenter.refreshList()
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            analytics.logUiAction(this, "appearance changed to ${appearance.name}")
        }
        // Re-toggles the tapped button so one kind always stays selected. Alert and detector
        // reload and collapse the sheet; face only selects the kind and keeps the sheet open so an
        // image can be picked. The type row then shows only for detector, and the face rows only
        // for face.
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!.onToggledListener = { _, toggle, isSelected ->
            Timber.i("tbEventKind ${toggle} is selected: $isSelected")
            val buttonId = toggle.id
            getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!
                .setToggled(buttonId, true)
            when (toggle.id) {
                R.id.tbEventKindAlert -> {
                    presenter.selectEventKind(EventKind.ALERT)
                    presenter.refresh()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    analytics.logUiAction(this, "appearance changed to ${EventKind.ALERT.name}")
                }
                R.id.tbEventKindDetector -> {
                    presenter.selectEventKind(EventKind.DETECTOR)
                    presenter.refresh()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    analytics.logUiAction(this, "appearance changed to ${EventKind.DETECTOR.name}")
                }
                R.id.tbEventKindFace -> {
                    presenter.selectEventKind(EventKind.FACE)
                    analytics.logUiAction(this, "appearance changed to ${EventKind.FACE.name}")
                }
            }
            getView()?.findViewById<View>(R.id.frFilterByType)!!.visibility =
                if (toggle.id == R.id.tbEventKindDetector) View.VISIBLE else View.GONE
            getView()?.findViewById<View>(R.id.frFaceImage)!!.visibility =
                if (toggle.id == R.id.tbEventKindFace) View.VISIBLE else View.GONE
            getView()?.findViewById<View>(R.id.layFaceImage)!!.visibility =
                if (toggle.id == R.id.tbEventKindFace) View.VISIBLE else View.GONE
        }
        // Ascending is sent as 1 and descending as -1; showSortOrder maps these back to the
        // buttons.
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventsOrder)!!.onToggledListener = { _, toggle, _ ->
            getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventsOrder)!!.setToggled(toggle.id, true)
            when (toggle.id) {
                R.id.tbOrderAsc -> {
                    presenter.changeSortOrder(1)
                    presenter.refresh()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    analytics.logUiAction(this, "sort mode changed to ASC")
                }
                R.id.tbOrderDesc -> {
                    presenter.changeSortOrder(-1)
                    presenter.refresh()
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    analytics.logUiAction(this, "sort mode changed to DSC")
                }
            }
        }
        getView()?.findViewById<View>(R.id.btnFilter)!!.setOnClickAction {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Apply only hands off to the presenter; the sheet is closed later by setLoading(false).
        getView()?.findViewById<View>(R.id.btnApply)!!.setOnClickAction {
            presenter.applyFilter()
            analytics.logUiAction(this, "apply filter")
        }
        getView()?.findViewById<View>(R.id.layUpdate)!!.setOnClickAction {
            presenter.refresh()
            analytics.logUiAction(this, "swiped to update")
        }

        // Each row wraps the picked millis in its own handler together with this fragment, so the
        // from and to bounds are set independently.
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeFrom)!!.setOnSelectListener {
            pickTimeFilter { TimeFromPicked(this).invoke(it) }
        }
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeTo)!!.setOnSelectListener {
            pickTimeFilter { TimeToPicked(this).invoke(it) }
        }
        // Labels follow the order of TimeRange.commonRanges, so the index passed to
        // TimeIntervalChosen matches a position in that list.
        getView()?.findViewById<EventFilterRow>(R.id.itemTimeRange)!!.setOnSelectListener {
            val items = TimeRange.commonRanges.map { range ->
                getString(
                    TimeRange.labelResIds[range] ?: 0
                )
            }
            val dialog = com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog)
            dialog.title(R.string.select_interval)
            dialog.listItems(null, items, null, true) { d, i, t -> TimeIntervalChosen(this).invoke(d, i, t) }.show()
        }
        // 0 means no bound: setStartTime and setEndTime show the past/now placeholders for values
        // of 0 or less.
        val clearTimeFrom = {
            Timber.i("cleared filter by time")
            presenter.setTimeFrom(0L)
        }
        val clearTimeTo = {
            Timber.i("cleared filter by time")
            presenter.setTimeTo(0L)
        }
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeFrom)!!.setOnClearListener(clearTimeFrom)
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeTo)!!.setOnClearListener(clearTimeTo)
        // Asks for the CAMERA permission first. The grant result goes to CameraPermissionResult,
        // and errors go to the shared PermissionRequestError instance.
        getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!.setOnSelectListener {
            analytics.logUiAction(this, "pick face image")
            rxPermissions.request(Manifest.permission.CAMERA)
                .applySchedulers()
                .subscribe(CameraPermissionResult(this), PermissionRequestError.INSTANCE)
        }
        getView()?.findViewById<EventFilterRow>(R.id.itemSource)!!.setOnClearListener {
            Timber.i("cleared filter by source")
            // An empty id with false clears the camera filter, and the row goes back to its
            // prompt.
            presenter.setCameraFilter("", false)
            getView()?.findViewById<EventFilterRow>(R.id.itemSource)!!.setEmptyText(getString(R.string.events_promt_choose_source))
        }
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByType)!!.setOnClearListener {
            Timber.i("cleared filter by type")
            // Type 0 stands for no type filter.
            presenter.setEventType(0)
            getView()?.findViewById<EventFilterRow>(R.id.frFilterByType)!!
                .setEmptyText(getString(R.string.events_promt_choose_type))
        }
        // Clearing goes through applyFaceBitmap(null), which also removes the image from the
        // presenter and hides the preview.
        getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!.setOnClearListener { applyFaceBitmap(null) }
        // Both face image views reuse the row's click, so they also go through the permission
        // request.
        getView()?.findViewById<View>(R.id.ivFace)!!.setOnClickAction {
            getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!.callOnClick()
        }
        getView()?.findViewById<View>(R.id.ivFaceEmpty)!!.setOnClickAction {
            getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!.callOnClick()
        }
        // Rotates the stored bitmap and reapplies it, which replaces faceBitmap, so repeated taps
        // build up 90 degrees at a time. With no image set, the tap does nothing.
        getView()?.findViewById<View>(R.id.btnRotateCW)!!.setOnClickAction {
            faceBitmap?.let {
                val bitmap = BitmapUtils.rotate(it, 90)
                applyFaceBitmap(bitmap)
            }
        }
        getView()?.findViewById<View>(R.id.btnRotateCCW)!!.setOnClickAction {
            faceBitmap?.let {
                val bitmap = BitmapUtils.rotate(it, -90)
                applyFaceBitmap(bitmap)
            }
        }
        // consume clicks on the sheet itself
        getView()?.findViewById<View>(R.id.layBottomSheet)!!.setOnClickAction {}

        getView()?.findViewById<MyToolbar>(R.id.toolbar)!!.inflateMenu(R.menu.evets_toolbar)
        getView()?.findViewById<MyToolbar>(R.id.toolbar)!!.menu
            .findItem(R.id.action_help).setOnMenuItemClickListener { menuItem ->
                onToolbarMenuClick(
                    menuItem
                )
            }
        // Tapping the dimmed area closes the sheet, matching the back-button behaviour.
        getView()?.findViewById<View>(R.id.layTinter)!!.setOnClickAction {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Called after all listeners exist, so anything the base class triggers during setup can
        // find them wired.
        super.onViewCreated(view, savedInstanceState)

        if (getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.adapter == null) presenter.refresh()
        setupToolbar(getView()?.findViewById<MyToolbar>(R.id.toolbar)!!)
    }

    /**
     * In TILE mode the column count is the screen width divided by the saved tile size, or the
     * video thumb height if none is saved, rounded down and at least 1. Width 1080 and size 300
     * give 3; size 1200 gives 0, which becomes 1. The tileSize argument is not read here.
     */
    fun setAppearance(
        appearance: ViewModeIcons.ViewType,
        tileSize: Int
    ) {
        this.appearance = appearance
        // Selects the button for this appearance; if the map has no entry, 0 is passed.
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbAppearance)!!
            .setToggled(ViewModeIcons.getIconsByType()[appearance] ?: 0, true)
        var columnsCount: Int = 1
        if (appearance == ViewModeIcons.ViewType.TILE) {
            val size =
                if (prefs.eventsTileSizePx > 0) prefs.eventsTileSizePx else resources.getDimension(
                    R.dimen.thumbHeightVideo
                ).toInt()
            val displayMetrics = resources.displayMetrics
            val width = displayMetrics.widthPixels
            columnsCount = width / size
            if (columnsCount < 1) columnsCount = 1
        }
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.setSpanCount(columnsCount)
    }

    /**
     * The explicit from/to rows are shown only for the user-defined range.
     */
    fun setTimeInterval(range: TimeRange) {
        getView()?.findViewById<EventFilterRow>(R.id.itemTimeRange)!!
            .setValueRes(TimeRange.labelResIds[range] ?: 0)
        getView()?.findViewById<View>(R.id.frFilterByTimeFrom)!!.visibility =
            if (range == TimeRange.USERDEFINED) View.VISIBLE else View.GONE
        getView()?.findViewById<View>(R.id.frFilterByTimeTo)!!.visibility =
            if (range == TimeRange.USERDEFINED) View.VISIBLE else View.GONE
    }

    /**
     * Builds the collapsed-sheet summary. A range label takes precedence over explicit times; two
     * times show as "a - b", and a single time shows alone. Camera and type follow, each preceded
     * by ", \n" when text is already present. For example, no range, start set, end 0 and camera
     * "Gate" give "<start>, \nGate".
     */
    fun updateSourceFilterTitle(
        range: TimeRange?, startMillis: Long, endMillis: Long,
        cameraName: String,
        typeName: String
    ) {
        // Clear only when every argument is empty or exactly zero.
        val isClearFilter =
            range == null && startMillis == 0L && endMillis == 0L && cameraName.isEmpty() && typeName.isEmpty()
        val sb = StringBuilder()
        val dateFormat1: org.apache.commons.lang3.time.FastDateFormat = org.apache.commons.lang3.time.FastDateFormat.getDateTimeInstance(3, 3, Locale.getDefault())

        if (range != null) {
            sb.append(getString(TimeRange.labelResIds[range] ?: 0))
        } else if (startMillis > 0L && endMillis > 0L) {
            sb.append(dateFormat1.format(startMillis))
            sb.append(" - ")
            sb.append(dateFormat1.format(endMillis))
        } else if (startMillis > 0L) {
            sb.append(dateFormat1.format(startMillis))
        } else if (endMillis > 0L) {
            sb.append(dateFormat1.format(endMillis))
        }

        if (cameraName.isNotEmpty()) {
            if (sb.isNotEmpty()) sb.append(", \n")
            sb.append(cameraName)
        }
        if (typeName.isNotEmpty()) {
            if (sb.isNotEmpty()) sb.append(", \n")
            sb.append(typeName)
        }
        getView()?.findViewById<TextView>(R.id.tvFilterSummary)!!.text = sb.toString()
        // With no filter the sheet may hide and skips the collapsed state. With a filter it stays
        // collapsed and the list gets bottom padding equal to the peek height, so the last items
        // are not covered by the sheet.
        bottomSheetBehavior?.setSkipCollapsed(isClearFilter)
        bottomSheetBehavior?.setHideable(isClearFilter)
        val margin = if (isClearFilter || bottomSheetBehavior == null) 0
        else bottomSheetBehavior!!.peekHeight
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.setPadding(0, 0, 0, margin)
    }

    /**
     * Single target on the filter button, used by TutorManager.show from the help menu.
     */
    override fun getTutorTargets(): List<TapTarget> {
        val targetFilter = TapTarget.forView(getView()?.findViewById<View>(R.id.btnFilter),
            getString(R.string.tutor_events_filter),
            getString(R.string.tutor_events_filter_)
        )
        styleTarget(targetFilter)
        return listOf(targetFilter)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation changes the screen width, and with it the tile column count.
        setAppearance(appearance, 0)
    }

    /**
     * Replaces the source row's handler with a dialog listing the given cameras in order. The same
     * list goes to CameraChosen, so the chosen index maps back to a camera; a later call replaces
     * both.
     */
    override fun setCameras(cameras: List<Camera>) {
        val actionListener: () -> Unit = {
            val items = ArrayList<String>()
            for (cam in cameras) {
                items.add(cam.name)
            }
            val dialog = com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog)
            dialog.title(R.string.events_promt_choose_source)
            dialog.listItems(null, items, null, false) { d, i, t -> CameraChosen(this, cameras).invoke(d, i, t) }.show()
        }
        getView()?.findViewById<EventFilterRow>(R.id.itemSource)!!.setOnSelectListener(actionListener)
    }

    fun setEventKindVisible(visible: Boolean) {
        getView()?.findViewById<View>(R.id.layEventKind)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Slides the label up 50 px while fading it in from 0.1. It sets its own end listener because
     * the animator keeps the last listener, and hideNewEventsLabel's listener would otherwise set
     * the label GONE at the end of this animation.
     */
    override fun showNewEventsCount(count: Int) {
        getView()?.findViewById<View>(R.id.layUpdate)!!.visibility = View.VISIBLE
        getView()?.findViewById<FrameLayout>(R.id.layUpdate)!!.translationY = 50f
        getView()?.findViewById<FrameLayout>(R.id.layUpdate)!!.alpha = 0.1f
        getView()?.findViewById<FrameLayout>(R.id.layUpdate)!!.animate().translationY(0f)
            .alpha(1f)
            .setListener(object : AnimationCallbacks() {
                override fun onAnimationEnd(animation: Animator) {
                    getView()?.findViewById<FrameLayout>(R.id.layUpdate)?.visibility = View.VISIBLE
                    getView()?.findViewById<FrameLayout>(R.id.layUpdate)?.translationY = 0f
                    getView()?.findViewById<FrameLayout>(R.id.layUpdate)?.alpha = 1f
                }
            }).start()
    }

    override fun onResume() {
        super.onResume()
        // Decodes with RESULT_OK and no data. Any bitmap returned is posted as a BitmapEvent,
        // which onEvent applies to the face filter.
        BitmapUtils.decodeResult(requireContext(), Activity.RESULT_OK, null)?.let {
            rxBus.post(BitmapEvent(it))
        }
    }

    fun setSortingVisible(visible: Boolean) {
        getView()?.findViewById<View>(R.id.layEventSorting)!!.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * For a bitmap event, the face toggle's listener is invoked directly, as if tapped, so the
     * kind switches to FACE and the face rows appear before the image is applied. The sheet then
     * opens on it.
     */
    override fun onEvent(event: Event) {
        super.onEvent(event)
        when (event) {
            is BitmapEvent -> {
                getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!.toggles
                    .firstOrNull { button -> button.id == R.id.tbEventKindFace }
                    ?.let {
                        val listener = getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!.onToggledListener
                        if (listener != null) listener.invoke(
                            getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!,
                            it,
                            true
                        )
                    }
                applyFaceBitmap(event.bitmap)
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventKind)!!
                    .setToggled(R.id.tbEventKindFace, true)
            }
        }
    }

    /**
     * Consumes back only to collapse an expanded sheet; any other state lets the caller handle
     * back.
     */
    override fun onBackPressed(): Boolean {
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            try {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } catch (ignored: Exception) {
            }
            return true
        }
        return false
    }

    override fun initPresenter() {
        attachPresenter(presenter)
    }

    fun setEventsAdapter(adapter: EventListController) {
        getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.adapter = adapter
        (activity as AppCompatActivity).actionBar?.show()
    }

    /**
     * When loading ends, the sheet hides if updateSourceFilterTitle made it hideable (no filter);
     * otherwise it collapses to show the summary.
     */
    override fun setLoading(show: Boolean) {
        getView()?.findViewById<SwipeRefreshLayout>(R.id.swipe)!!.isRefreshing = show
        if (!show) bottomSheetBehavior!!.state = if (bottomSheetBehavior!!.isHideable) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Exhaustive over EventKind, so a new kind will not compile until it gets a title here.
     */
    override fun setEventKind(eventKind: EventKind) {
        getView()?.findViewById<MyToolbar>(R.id.toolbar)!!.setTitle(
            when (eventKind) {
                EventKind.DETECTOR -> getString(R.string.eventDetector)
                EventKind.ALERT -> getString(R.string.alert)
                EventKind.FACE -> getString(R.string.eventFace)
            }
        )
    }

    /**
     * -1 selects descending; every other value selects ascending.
     */
    fun showSortOrder(order: Int) {
        getView()?.findViewById<ToggleButtonLayout>(R.id.tbEventsOrder)!!.setToggled(
            if (order == -1) R.id.tbOrderDesc else R.id.tbOrderAsc,
            true
        )
    }

    /**
     * Makes the type row visible whatever kind is selected. The row's dialog lists titles in the
     * order of types, which EventTypeChosen receives for index lookup.
     */
    override fun setEventTypes(types: List<EventTypeGroups.EventTypeItem>) {
        getView()?.findViewById<View>(R.id.frFilterByType)!!.visibility = View.VISIBLE
        getView()?.findViewById<EventFilterRow>(R.id.frFilterByType)!!.setOnSelectListener {
            val dialog = com.afollestad.materialdialogs.MaterialDialog(requireContext(), com.afollestad.materialdialogs.ModalDialog)
            dialog.title(R.string.events_promt_choose_type)
            val items = ArrayList<String>()
            for (type in types) items.add(type.title)
            dialog.listItems(null, items, null, false) { d, i, t -> EventTypeChosen(this, types).invoke(d, i, t) }.show()
        }
    }

    override fun showEventMenu(point: Point?, event: AlarmEvent) {
        EventDetailFragment.newInstance(point, event).show(parentFragmentManager, null)
    }

    override fun getEventList(): EventTypeGroups {
        return EventTypeGroups(requireContext())
    }

    fun showNotSupported() {
        toast(R.string.impossibru)
    }

    /**
     * A value of 0 or less means no upper bound and shows the "now" placeholder.
     */
    override fun setEndTime(time: Long) {
        if (time > 0) {
            val text = timeFormat.format(time)
            Timber.i("set filter by time to ${text}")
            analytics.logUiAction(this, "set filter by time to")
            getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeTo)!!.setValueText(text)
        } else {
            getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeTo)!!.setEmptyText(getString(R.string.now))
        }
    }

    /**
     * A value of 0 or less means no lower bound and shows the "past" placeholder.
     */
    override fun setStartTime(time: Long) {
        if (time > 0) {
            val text = timeFormat.format(time)
            Timber.i("set filter by time from ${text}")
            analytics.logUiAction(this, "set filter by time from")
            getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeFrom)!!.setValueText(text)
        } else {
            getView()?.findViewById<EventFilterRow>(R.id.frFilterByTimeFrom)!!.setEmptyText(getString(R.string.past))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode != PICK_IMAGE_REQUEST) return

        if (resultCode == Activity.RESULT_OK) {
            applyFaceBitmap(BitmapUtils.decodeResult(requireContext(), resultCode, data))
        } else {
            // A cancelled or failed pick leaves the current face image unchanged.
            Timber.e("pick bitmap error")
        }
    }

    /**
     * The time text updates on every call. The fade, to 0.5 or to 0 over one second, restarts only
     * when show differs from the last state, after any running fade is cancelled.
     */
    override fun setPlaybackTime(currentTimeMillis: Long, show: Boolean) {
        getView()?.findViewById<TextView>(R.id.tvPlaybackTime)!!.text =
            dateFormat.format(currentTimeMillis)
        if (cardShown != show) {
            cardShown = show
            val alpha = if (cardShown) cardAlphaMax else 0f
            getView()?.findViewById<CardView>(R.id.layPlaybackTime)!!.animate().cancel()
            getView()?.findViewById<CardView>(R.id.layPlaybackTime)!!.animate().setDuration(1000)
                .alpha(alpha).start()
        }
    }

    /**
     * The tile size is the list width divided by the column count, with a minimum divisor of 2.
     * Width 1080 at 3 columns saves 360; at 1 column it saves 540. setAppearance later reads that
     * value. Pinching down to one column leaves TILE for TAPE; reaching two columns switches to
     * TILE from any mode.
     */
    override fun onColumnsChanged(columns: Int, maxColumns: Int, isInScaling: Boolean) {
        Timber.i("onTileViewScaled: ${columns}x${maxColumns}")
        val rvWidth = getView()?.findViewById<PinchRecyclerView>(R.id.rvItems)!!.measuredWidth
        val columnWidth = rvWidth / (if (columns < 2) 2 else columns)
        prefs.eventsTileSizePx = columnWidth

        // scaled to one column. Set list/preview mode
        if (columns == 1 && appearance == ViewModeIcons.ViewType.TILE) {
            presenter.changeAppearance(ViewModeIcons.ViewType.TAPE)
        } else if (columns == 2) {
            presenter.changeAppearance(ViewModeIcons.ViewType.TILE)
        }
        presenter.refreshList()
    }

    /**
     * Pushes the image to the presenter, then syncs the preview, the empty placeholder and the row
     * text. A 640x480 image shows as the "image selected" label followed by ": 640x480".
     * faceBitmap is updated last, for the rotate buttons.
     */
    private fun applyFaceBitmap(s0: Bitmap?) {
        val size = ": ${s0?.width}x${s0?.height}"
        presenter.setFaceImage(s0)
        getView()?.findViewById<View>(R.id.layFaceImage)!!.visibility =
            if (s0 != null) View.VISIBLE else View.GONE
        getView()?.findViewById<View>(R.id.ivFaceEmpty)!!.visibility =
            if (s0 == null) View.VISIBLE else View.GONE
        getView()?.findViewById<View>(R.id.ivFace)!!.visibility =
            if (s0 == null) View.GONE else View.VISIBLE
        getView()?.findViewById<ImageView>(R.id.ivFace)!!.setImageBitmap(s0)
        Timber.i("picked bitmap${size}")

        if (s0 != null) getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!
            .setValueText("${getString(R.string.imageSelected)}${size}")
        else getView()?.findViewById<EventFilterRow>(R.id.frFaceImage)!!
            .setEmptyText(getString(R.string.events_promt_choose_image))
        faceBitmap = s0
    }

    /**
     * The enabled flag is kept in prefs across launches; the shown flag below is held only in
     * memory.
     */
    override fun isTutorEnabled(): Boolean {
        return prefs.tutorShowEvents
    }

    override fun setTutorEnabled(enabled: Boolean) {
        prefs.tutorShowEvents = enabled
    }

    override fun setTutorShown(shown: Boolean) {
        filterTutorShown = shown
    }

    override fun isTutorShown(): Boolean {
        return filterTutorShown
    }

    /**
     * Slides the label up 50 px and fades it, then sets it GONE when the animation ends.
     */
    fun hideNewEventsLabel() {
        getView()?.findViewById<FrameLayout>(R.id.layUpdate)!!.animate()
            .translationY(-50f)
            .alpha(0.1f)
            .setListener(object : AnimationCallbacks() {
                override fun onAnimationEnd(animation: Animator) {
                    getView()?.findViewById<FrameLayout>(R.id.layUpdate)?.visibility = View.GONE
                }
            }).start()
    }

    /**
     * Does nothing unless the card is shown. It snaps to full card alpha, then fades to 0 after a
     * one-second delay over one second.
     */
    fun hidePlaybackTime() {
        if (!cardShown) return
        cardShown = false

        getView()?.findViewById<CardView>(R.id.layPlaybackTime)!!.alpha = cardAlphaMax
        getView()?.findViewById<CardView>(R.id.layPlaybackTime)!!.animate().cancel()
        getView()?.findViewById<CardView>(R.id.layPlaybackTime)!!.animate().setStartDelay(1000)
            .setDuration(1000).alpha(0.0f).start()
    }

    /**
     * Tutor for the sheet's contents, with its own preference flag and its own in-memory shown
     * flag.
     */
    private inner class EventsScrollTutor : TutorHost {
        private var scrollTutorShown: Boolean = false
        override fun isTutorEnabled(): Boolean {
            return prefs.tutorShowEventsScroll
        }

        override fun setTutorEnabled(enabled: Boolean) {
            prefs.tutorShowEventsScroll = enabled
            // Dragging, locked by getTutorTargets, is unlocked only when this tutor is disabled.
            if (!enabled) bottomSheetBehavior?.setDraggingEnabled(true)
        }

        override fun setTutorShown(shown: Boolean) {
            scrollTutorShown = shown
        }

        override fun isTutorShown(): Boolean {
            return scrollTutorShown
        }

        override fun getTutorTargets(): List<TapTarget> {
            // Opens the sheet and locks dragging before building the targets, so each target view
            // is on screen.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior?.setDraggingEnabled(false) // disable scroll and prevent accident scroll when tutor visible

            // Targets run in this order: appearance, event kind if visible, filters, apply. That
            // gives three or four steps.
            val list = ArrayList<TapTarget>()
            val appearanceTarget = TapTarget.forView(
                getView()?.findViewById<View>(R.id.tbAppearance), getString(R.string.tutor_events_appearance))
            styleTarget(appearanceTarget)
            list.add(appearanceTarget)

            // the event kind switch is only explained when it is shown
            if (getView()?.findViewById<View>(R.id.layEventKind)!!.visibility == View.VISIBLE) {
                val listTarget = TapTarget.forView(
                    getView()?.findViewById<View>(R.id.tbEventKind),
                    getString(R.string.alertsList),
                    getString(R.string.tutor_events_source)
                )
                styleTarget(listTarget)
                list.add(listTarget)
            }

            val filtersTarget = TapTarget.forView(
                getView()?.findViewById<View>(R.id.layTutorTargetFilters),
                getString(R.string.updateEvents),
                getString(R.string.tutor_events_filters)
            )
            styleTarget(filtersTarget)
            list.add(filtersTarget)

            val applyTarget =
                TapTarget.forView(getView()?.findViewById<View>(R.id.btnApply),
                    getString(R.string.tutor_events_apply)
                )
            styleTarget(applyTarget)
            list.add(applyTarget)
            return list
        }
    }

    // The presenter's names for the view calls this screen names otherwise (EventsListView).
    override fun initViews() = initPresenter()

    override fun setMediaType(viewType: ViewModeIcons.ViewType, position: Int) = setAppearance(viewType, position)

    override fun showEmptyState() = hideNewEventsLabel()

    override fun showLoadingState() = hidePlaybackTime()

    override fun applyFilter(timeRange: TimeRange) = setTimeInterval(timeRange)

    override fun setFilterEnabled(value: Boolean) = setSortingVisible(value)

    /**
     * The cameraId argument is shown verbatim as the camera part of the summary.
     */
    override fun showEventDetails(timeRange: TimeRange?, startTime: Long, endTime: Long, cameraId: String, kinds: String) =
        updateSourceFilterTitle(timeRange, startTime, endTime, cameraId, kinds)

    override fun hideLoading() = setLoading(false)

    override fun setRefreshing(value: Boolean) = setEventKindVisible(value)

    /**
     * A null controller leaves the current adapter in place.
     */
    override fun setEventStatus(eventListController: EventListController?) {
        if (eventListController != null) setEventsAdapter(eventListController)
    }

    override fun setPageNumber(number: Int) = showSortOrder(number)

    /** With the camera permission granted: the picker for a face picture in the formats the search takes. */
    fun bindFilters(formats: EventFormats, requestCode: Int) {
        // The picker's result returns to onActivityResult, which acts only when requestCode equals
        // PICK_IMAGE_REQUEST.
        startActivityForResult(formats.pickIntent(), requestCode)
    }

    /**
     * Static accessors for the private presenter, typed as EventPlayerView, and for the pick
     * request code, for callers holding a fragment reference.
     */
    companion object {
        @JvmStatic
        fun getPresenterOf(fragment: EventsFragment): EventPlayerView = fragment.presenter

        @JvmStatic
        fun getPickRequestCode(fragment: EventsFragment): Int = fragment.PICK_IMAGE_REQUEST
    }
}
