/*
 * Shows a list of audit events with a filter panel in a bottom sheet, and passes every filter
 * choice to an AuditPresenter, which answers through the AuditView callbacks (showAuditDomain,
 * showEvents, showAuditEvents, showInterval, setPlaybackTime, setLoading, showFilterNames). The
 * begin and end date pickers and showInterval all write into one shared timeInterval object and
 * then redraw the two time rows from it. Each showAuditEvents call builds a new adapter. When that
 * adapter is attached it installs a scroll listener, which reports the time span of the visible
 * rows back to the presenter. The Filter and Apply buttons open and close the sheet, and Apply
 * also asks the presenter to load.
 */
package audit

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.SublimePickerBuilder
import app.format.setOnClickAction
import app.ui.base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems
import com.pelrafen.an3.R
import com.pelrafen.an3.model.archive.TimeInterval
import com.pelrafen.an3.model.axxonnext.AuditEvent
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime
import com.pelrafen.an3.utils.TimeRange
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import event.PlaceholderEventTwo
import java.util.Date
import kotlinx.android.synthetic.main.audit_layout.*
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import alarm.event.ui.ItemBindingAdapter
import audit.AuditContracts as AuditContract

class AuditFragment : BaseFragment(R.layout.audit_layout), AuditContract.AuditView {

    private lateinit var adapter: ItemBindingAdapter<AuditEvent>

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>
    /**
     * Swaps the two buttons by sheet state. EXPANDED shows only Apply, HIDDEN shows only Filter,
     * and DRAGGING or SETTLING show both so onSlide can cross-fade them. Any other state, such as
     * COLLAPSED, hides both.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        private val interpolator = AccelerateInterpolator()
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            btnFilter.visibility =
                if (BottomSheetBehavior.STATE_HIDDEN != newState && BottomSheetBehavior.STATE_DRAGGING != newState && BottomSheetBehavior.STATE_SETTLING != newState) View.GONE
                else View.VISIBLE
            btnApply.visibility =
                if (BottomSheetBehavior.STATE_EXPANDED != newState && BottomSheetBehavior.STATE_DRAGGING != newState && BottomSheetBehavior.STATE_SETTLING != newState) View.GONE
                else View.VISIBLE
        }

        // For a hideable sheet, slideOffset runs from -1 (hidden) through 0 (collapsed) to 1
        // (expanded). The app bar dims only for positive offsets, down to 0.5 at 1. Apply fades in
        // late: the interpolator's default factor squares the offset, so 0.5 gives 0.25.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            appBar.alpha = 1 - slideOffset.coerceAtLeast(0f) / 2
            btnApply.alpha = interpolator.getInterpolation(slideOffset)
            btnFilter.alpha = 1 - slideOffset
        }
    }

    /**
     * Resolved lazily from the Kodein container found by closestKodein, so it is first read once
     * the fragment has a context.
     */
    private val presenter: AuditContract.AuditPresenter by instance()

    /**
     * Mutated in place, never reassigned: the pickers set begin or end, showInterval copies into
     * it, and the companion hands out this same instance.
     */
    private val timeInterval = TimeInterval.infinity()

    /**
     * Last visibility passed to setPlaybackTime. setPlaybackTime animates only when this changes,
     * and reset does nothing while it is false.
     */
    private var cardVisible = false

    override val kodein: Kodein by closestKodein()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh gestures are off, but setLoading still drives the spinner.
        swipeRefreshLayout.isEnabled = false
        bottomSheetBehavior = BottomSheetBehavior.from(layBottomSheet)
        // The sheet must be hideable for STATE_HIDDEN to be a legal state below.
        bottomSheetBehavior.isHideable = true

        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The callback is added after the sheet is hidden, so the starting button visibility comes
        // from the layout, not from onStateChanged.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { rxBus2.post(PlaceholderEventTwo()) }
        toolbar.centerChildren()
        btnFilter.setOnClickAction {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        btnApply.setOnClickAction {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            presenter.onLoad()
        }
        // Labels are built from commonRanges in order, so the picked index maps straight back to
        // the same range.
        frFilterByTime.setOnContentClickListener {
            val items = TimeRange.commonRanges
                .map { TimeRange.labelRes[it] ?: 0 }
                .map { getString(it) }
            MaterialDialog(requireContext(), ModalDialog)
                .title(R.string.filter)
                .listItems(null, items, null, true) { _, index, _ ->
                    presenter.onDomainSelected(TimeRange.commonRanges[index])
                }
                .show()
        }
        // Dates can be picked only from epoch 0 up to now. The picked date updates the shared
        // interval, refreshes both rows, and passes that same object to the presenter.
        frFilterByTimeFrom.setOnContentClickListener {
            SublimePickerBuilder(requireContext())
                .setDate(timeInterval.begin)
                .setDateRange(0, Date().time)
                .setListener { date -> timeInterval.begin = date; updateTimeRows(); presenter.onIntervalUpdated(timeInterval) }
                .show(childFragmentManager)
            analytics.logEvent(this, "use time begin filter")
        }
        frFilterByTimeTo.setOnContentClickListener {
            // the end picker also starts from the interval's begin
            SublimePickerBuilder(requireContext())
                .setDate(timeInterval.begin)
                .setDateRange(0, Date().time)
                .setListener { date -> timeInterval.end = date; updateTimeRows(); presenter.onIntervalUpdated(timeInterval) }
                .show(childFragmentManager)
            analytics.logEvent(this, "use time end filter")
        }
        recyclerView.setEmptyView(txtEmpty)
        recyclerView.setToolbar(toolbar)
        setupToolbar(toolbar)
    }

    /**
     * The adapter is cleared before the view goes away so that its onDetachedFromRecyclerView runs
     * and removes its scroll listener.
     */
    override fun onDestroyView() {
        recyclerView.setAdapter(null)
        super.onDestroyView()
    }

    /**
     * Always returns true, so the default back handling is skipped and the same event as the
     * toolbar's back arrow is posted.
     */
    override fun isBackBlocked(): Boolean {
        rxBus2.post(PlaceholderEventTwo())
        return true
    }

    override fun initViews() {
        attachPresenter(presenter)
    }

    /**
     * The begin and end rows appear only for the USERDEFINED range. Every other range hides them.
     */
    override fun showAuditDomain(interval: TimeRange) {
        frFilterByTime.setValueFromResource(TimeRange.labelRes[interval] ?: 0)
        frFilterByTimeFrom.visibility =
            if (interval == TimeRange.USERDEFINED) View.VISIBLE
            else View.GONE
        frFilterByTimeTo.visibility =
            if (interval == TimeRange.USERDEFINED) View.VISIBLE
            else View.GONE
    }

    /**
     * Rebuilds the chips from scratch on each call. Every chosen type gets a closable chip whose
     * close icon toggles that type. A last, non-closable chip opens a dialog of all types that
     * have a name resource. For example, types [A, B] give three chips.
     */
    override fun showEvents(types: List<AuditEventType>) {
        val context = chipGroup.context
        chipGroup.removeAllViews()
        for (type in types) {
            val chip = createFilterChip(context,
                getString(type.getNameResId()),
                true,
                { },
                { presenter.onEventTypeToggled(type) })
            chipGroup.addView(chip)
        }
        val chip = createFilterChip(context,
            context.getString(R.string.add_filter_type),
            false,
            { ->
                val items = AuditEventType.values().filter { it.getNameResId() > 0 }

                MaterialDialog(context, ModalDialog)
                    .title(R.string.add_filter_type)
                    .listItems(0, items.map { context.getString(it.getNameResId()) }, null, false) { _, index, _ ->
                        presenter.onEventTypeChosen(items[index])
                    }
                    .negativeButton(R.string.cancel)
                    .show()
            },
            { })
        chip.setChipBackgroundColorResource(R.color.colorRoyalPurpleColor)
        chip.setTextColor(Color.WHITE)
        chipGroup.addView(chip)
    }

    /**
     * A new adapter is created on each call. The lambda binds one row, either as a date header or
     * as an event line.
     */
    override fun showAuditEvents(items: List<AuditEvent>) {
        adapter = AuditEventAdapter(items, { it, view ->
            val layContent: ViewGroup = view.findViewById(R.id.layContent)
            val layHeader: ViewGroup = view.findViewById(R.id.layHeader)
            val txtTime: TextView = view.findViewById(R.id.tvTime)
            val txtDateHeader: TextView = view.findViewById(R.id.tvHeader)
            val txtContent: TextView = view.findViewById(R.id.tvContent)
            // events of the header type are rendered as a date header row
            val headerVisible =
                (AuditContract.constants.offset == it.eventType)
            layContent.visibility =
                if (headerVisible) View.GONE
                else View.VISIBLE
            layHeader.visibility =
                if (headerVisible) View.VISIBLE
                else View.GONE

            // For event rows, the time is shown with seconds and the text comes from the type's
            // pattern resource.
            if (!headerVisible) {
                val localTime = it.time.toLocalTimeWithSecString()
                val eventType = AuditEventType.fromValue(it.eventType)

                txtTime.text = localTime
                // Copies the keys to a list first because the map is written to inside the loop.
                // Each value is also stored under its lowercase key, so "Camera" is also found as
                // "camera".
                for (key in it.data.keys.toList()) it.data[key.lowercase()] = it.data[key]
                var text = getString(eventType.getPatternResId())
                // Replaces "{key}" for each known key that is present in the data, matching case
                // exactly. For example, "User {user} opened {camera}" with only user=admin becomes
                // "User admin opened {camera}".
                for (key in dataKeys) {
                    if (it.data.containsKey(key)) {
                        text = text.replace("{$key}", it.data[key] ?: "", ignoreCase = false)
                    }
                }
                txtContent.text = text
            } else {
                txtDateHeader.text = AuditContract.constants.dateFormat.format(it.time.dateUtc)
            }
        })
        recyclerView.setAdapter(adapter)
    }

    /**
     * Shows the card at half alpha, then fades it to 0 over one second after a one-second delay.
     * The running animation is cancelled first so the two do not overlap.
     */
    override fun reset() {
        if (!cardVisible) return

        cardProgress.alpha = visibleAlpha
        cardProgress.animate().cancel()
        cardProgress.animate().setStartDelay(1000).setDuration(1000).alpha(0f).start()
    }

    override fun setPlaybackTime(time: Long, visible: Boolean) {
        tvCountEvents.text = (
                AuditContract.constants.dateFormat.format(time)
                )
        // Animates only when visibility actually flips, so repeated times don't restart it.
        if (cardVisible != visible) {
            cardVisible = visible

            // visibleAlpha when shown, 0 when hidden, animated over one second.
            val alpha: Float = if (visible) visibleAlpha
            else 0f

            cardProgress.animate().cancel()
            cardProgress.animate()
                .setDuration(1000)
                .alpha(alpha).start()
        }
    }

    override fun setLoading(loading: Boolean) {
        swipeRefreshLayout.isRefreshing = loading
    }

    /**
     * The row shows the names joined with ", ". Its click listener is replaced on each call, so
     * the dialog always lists the latest names.
     */
    override fun showFilterNames(items: List<String>) {
        rowFilterName.setValueAndShowClear(items.joinToString())
        rowFilterName.setOnContentClickListener {
            MaterialDialog(requireContext(), ModalDialog)
                .title(R.string.choose_object)
                .listItems(null, items, null, true) { _, index, _ ->
                    presenter.onFilterNameSelected(items[index])
                }
                .show()
        }
    }

    /**
     * Copies the interval into the shared instance so the pickers and the presenter keep working
     * with the same object.
     */
    override fun showInterval(interval: TimeInterval) {
        timeInterval.set(interval)
        updateTimeRows()
    }

    private fun updateTimeRows() {
        frFilterByTimeFrom.setValueAndShowClear(AxxonNextDateTime(timeInterval.begin).toLocalDateTimeString())
        frFilterByTimeTo.setValueAndShowClear(AxxonNextDateTime(timeInterval.end).toLocalDateTimeString())
    }

    /**
     * Inflated with no parent, so the chip takes its layout parameters from the ChipGroup it is
     * added to. Clicks go to clickAction and the close icon goes to closeAction.
     */
    private fun createFilterChip(
        context: Context,
        text: String?,
        isClosable: Boolean,
        clickAction: () -> Unit,
        closeAction: () -> Unit,
    ): Chip {
        val chip = LayoutInflater
            .from(context)
            .inflate(R.layout.chip_entry, null, false) as Chip
        chip.text = text
        chip.isCloseIconVisible = isClosable
        chip.setOnClickAction { clickAction() }
        chip.setOnCloseIconClickListener { closeAction() }
        return chip
    }

    private inner class AuditEventAdapter(
        items: List<AuditEvent>,
        binder: (AuditEvent, View) -> Unit) : ItemBindingAdapter<AuditEvent>(R.layout.audit_list_row,
        items, binder) {
        /**
         * Assigned in onAttachedToRecyclerView, which must therefore run before any detach.
         */
        private lateinit var dateHeaderScrollListener: DateHeaderScrollListener

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
            dateHeaderScrollListener = DateHeaderScrollListener(layoutManager)
            recyclerView.addOnScrollListener(dateHeaderScrollListener)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            recyclerView.removeOnScrollListener(dateHeaderScrollListener)
        }
    }

    /**
     * On each scroll, clamps both visible positions to the item count and adds dy to a running
     * total. If the total is zero it stops. Otherwise it calls onRefresh and, only when the span
     * changed, reports the UTC times of the first and last visible rows. For example, scrolling
     * +30 then -30 returns early. When nothing is visible the positions are -1, and the lookup's
     * exception is caught.
     */
    private inner class DateHeaderScrollListener(private val layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        private var scrolledDistance = 0
        private var lastFrom: Long = 0
        private var lastTo: Long = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val maxItemCount = adapter.itemCount
            var firstItemPos = layoutManager.findFirstVisibleItemPosition()
            if (firstItemPos > maxItemCount) {
                firstItemPos = maxItemCount
            }
            var lastItemPos = layoutManager.findLastVisibleItemPosition()
            if (lastItemPos > maxItemCount) {
                lastItemPos = maxItemCount
            }

            scrolledDistance += dy
            if (scrolledDistance == 0) return
            presenter.onRefresh()

            try {
                val from = adapter.items[firstItemPos].time.dateUtc
                val to = adapter.items[lastItemPos].time.dateUtc
                if (lastFrom != from || lastTo != to) {
                    lastFrom = from
                    lastTo = to
                    presenter.onIntervalChanged(from, to)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Lowercase placeholder names tried in turn against each event's data map when its pattern
     * text is filled in.
     */
    val dataKeys: List<String> = listOf(
        "systemdata",
        "property",
        "device",
        "host",
        "archive",
        "value",
        "detector",
        "setting",
        "component",
        "role",
        "autorule",
        "user",
        "notifier",
        "macro",
        "detectorengine",
        "domain",
        "ip_address",
        "obj_role",
        "obj_user",
        "layout",
        "start",
        "end",
        "search",
        "server",
        "camera"
    )

    /**
     * Alpha of the progress card while it is shown.
     */
    private val visibleAlpha = .5f

    /** What the listener classes beside this fragment (the audit lambda classes and ActionClickListener) reach. */
    companion object {
        /**
         * Property references to presenter and kodein, exposed as a static field.
         */
        @JvmField
        val propertyRefs: Array<kotlin.reflect.KProperty<*>> = arrayOf(AuditFragment::presenter, AuditFragment::kodein)

        @JvmStatic
        fun getPresenter(fragment: AuditFragment): AuditContract.AuditPresenter = fragment.presenter

        @JvmStatic
        fun getTimeInterval(fragment: AuditFragment): TimeInterval = fragment.timeInterval

        /**
         * Redraws both time rows from the shared interval, for callers that changed the object
         * returned by getTimeInterval.
         */
        @JvmStatic
        fun refreshTimeRange(fragment: AuditFragment) = fragment.updateTimeRows()
    }
}
