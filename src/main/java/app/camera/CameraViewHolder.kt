/*
 * Drives the event list shown for a single camera. Init reads the theme tints, finds the child
 * views, sets the grid span rule, and wires the list/tile buttons and the event-kind spinner to
 * the presenter. After attachView the presenter calls back through the EventsListView methods:
 * setMediaType, setEventKind, showEventDetails, setEventTypes and setEventStatus. Those callbacks
 * restyle the buttons, change the grid spans and swap the adapter. The fields appearance and
 * filterActive hold state between these calls, and the click handlers read it. Many interface
 * callbacks are left empty, so those presenter updates show nothing here.
 */
package app.camera

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import app.alarm.EventDetailFragment
import app.alarm.events.EventPlayerView as EventListController
import app.alarm.events.EventListController as EventsAdapter
import app.alarm.events.EventsListView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import app.format.EventTypeGroups
import app.format.setOnClickAction
import com.afollestad.materialdialogs.list.listItems
import com.pelrafen.an3.R
import com.pelrafen.an3.model.AlarmEvent
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.axxonnext.EventKind
import com.pelrafen.an3.screens.onecam.CameraActivity
import com.pelrafen.an3.utils.TimeRange
import com.pelrafen.an3.utils.ViewModeIcons
import com.pelrafen.an3.views.EmptyView
import com.pelrafen.an3.views.PinchRecyclerView
import timber.log.Timber

class CameraViewHolder(
  private val fragmentManager: FragmentManager,
  private val view: View,
  private val presenter: EventListController,
  private val cameraId: String
) :
  EventsListView,
  PinchRecyclerView.PinchListener {

  /**
   * Left empty, so refresh state, new-event counts and filter enabling are not shown by this view.
   */
  override fun setRefreshing(isRefreshing: Boolean) {}

  override fun showNewEventsCount(count: Int) {}
  override fun setFilterEnabled(enabled: Boolean) {}

  /**
   * Set only by showEventDetails when a non-blank type name arrives. The filter button's click
   * reads it to choose between clearing the filter and opening the type chooser.
   */
  private var filterActive = false
  /**
   * Stays -1 until an item is clicked in the adapter installed by setAdapter.
   */
  private var selectedPosition = -1
  /**
   * Starts as TILE and changes only in setMediaType. onColumnsChanged acts only while this is
   * TILE.
   */
  private var appearance = ViewModeIcons.ViewType.TILE

  /**
   * Both tints are theme colour values resolved in init. The accent marks the active view-mode
   * button and an active filter; the normal tint marks everything else.
   */
  private val normalTint: Int
  private val accentTint: Int

  private val recyclerView: PinchRecyclerView
  private val listButton: ImageButton
  private val tileButton: ImageButton
  private val filterButton: ImageButton
  private val eventKindSpinner: Spinner
  private val eventKindLabel: TextView

  init {
    val context = view.context
    val normalValue = TypedValue()
    // With resolveRefs set to true, the data field holds the final colour rather than a reference
    // to it.
    context.theme.resolveAttribute(android.R.attr.colorControlNormal, normalValue, true)
    normalTint = normalValue.data
    val accentValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.colorAccent, accentValue, true)
    accentTint = accentValue.data
    recyclerView = view.findViewById(R.id.rvItems)
    val emptyView: EmptyView = view.findViewById(R.id.empty_view)
    listButton = view.findViewById(R.id.btnAppearanceList)
    tileButton = view.findViewById(R.id.btnAppearanceTiles)
    filterButton = view.findViewById(R.id.btnFilter)
    eventKindSpinner = view.findViewById(R.id.spEventKind)
    eventKindLabel = view.findViewById(R.id.tbEventKind)
    recyclerView.setEmptyView(emptyView)
    recyclerView.itemAnimator = DefaultItemAnimator()
    recyclerView.setColumnListener(this)

    // With no adapter attached the view type is null, so every position falls to the else branch
    // and takes one cell.
    recyclerView.gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
      // Rows and headers span the whole width, tiles take a single cell.
      override fun getSpanSize(i: Int): Int {
        val adapter = recyclerView.adapter
        val mode = adapter?.getItemViewType(i)
        return when (mode) {
          ViewModeIcons.ViewType.LIST.ordinal -> recyclerView.getSpanCount()
          ViewModeIcons.ViewType.TABLE.ordinal -> recyclerView.getSpanCount()
          ViewModeIcons.ViewType.TAPE.ordinal -> recyclerView.getSpanCount()
          ViewModeIcons.ViewType.TILE.ordinal -> 1
          ViewModeIcons.ViewType.HEADER.ordinal -> recyclerView.getSpanCount()
          else -> 1
        }
      }

    })

    // The starting TILE mode is requested before attachView registers this view.
    presenter.showMediaType(appearance)

    presenter.attachView(this)
    setOnClickAction(listButton) {
      presenter.showMediaType(ViewModeIcons.ViewType.LIST)
    }
    setOnClickAction(tileButton) {
      presenter.showMediaType(ViewModeIcons.ViewType.TILE)
    }
    // These tints follow the starting appearance until setMediaType restyles the buttons.
    listButton.imageTintList = ColorStateList.valueOf(if (appearance == ViewModeIcons.ViewType.LIST) accentTint else normalTint)
    tileButton.imageTintList = ColorStateList.valueOf(if (appearance == ViewModeIcons.ViewType.TILE) accentTint else normalTint)

    val names = listOf(R.string.alerts, R.string.detector_events)
      .map { view.context.getString(it) }

    val spinnerAdapter = EventKindSpinnerAdapter(names, view.context)
    eventKindSpinner.adapter = spinnerAdapter
    // Each selection sets the new kind on the presenter and then asks it to show loading.
    eventKindSpinner.onItemSelectedListener = SpinnerItemListener { _, _, position, _ ->
      presenter.setKind(EventKind.values()[position])
      presenter.showLoading()
    }
  }

  /**
   * Does nothing unless this holder's cameraId is among the given cameras.
   */
  override fun setCameras(cameras: List<Camera>) {
    val ids = cameras.map { it.id }
    if (ids.contains(cameraId)) {
      presenter.selectCamera(cameraId, true)
    }
  }

  fun scrollToSelected() {
    // An offset of 0 places the selected row at the top of the list.
    recyclerView.gridLayoutManager.scrollToPositionWithOffset(selectedPosition, 0)
  }

  /**
   * A null adapter clears the list, and the safe calls then skip all of the wiring.
   */
  fun setAdapter(adapter: EventsAdapter?) {
    recyclerView.adapter = adapter
    adapter?.setShowCameraName(false)
    // A click opens CameraActivity with the event's dateUtc under "time", reusing the top instance
    // because of SINGLE_TOP. It then marks the position as selected in both the adapter and this
    // holder.
    adapter?.setOnItemClick { event: AlarmEvent, position: Int ->
      val intent = Intent(view.context, CameraActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
      intent.putExtra("time", event.dateUtc)
      view.context.startActivity(intent)
      adapter?.setSelectedPosition(position)
      selectedPosition = position
    }
    // Long clicks are routed to an action that ignores them.
    adapter?.setOnItemLongClick(NoOpAlarmEventAction)
  }

  override fun setStartTime(time: Long) {}

  override fun showEmptyState() {}

  override fun showLoadingState() {}

  override fun applyFilter(interval: TimeRange) {}

  override fun setPlaybackTime(time: Long, isNow: Boolean) {}

  /**
   * Only tile mode reacts to a pinch. The width is the measured width divided by the column count,
   * with at least 2 columns. For example, 1080 px and 1 column gives 1080/2 = 540 px, which is
   * passed on as the tile width.
   */
  override fun onColumnsChanged(columnCount: Int, defaultColumnCount: Int, manual: Boolean) {
    Timber.d("onTileViewScaled: ${columnCount}x${defaultColumnCount}")

    if (appearance == ViewModeIcons.ViewType.TILE) {
      val width = recyclerView.measuredWidth / (if (columnCount < 2) 2 else columnCount)
      presenter.showMediaType(ViewModeIcons.ViewType.TILE, width)
    }
  }

  /**
   * A blank typeName means no type filter, which resets filterActive.
   */
  override fun showEventDetails(range: TimeRange?, previewStart: Long, previewEnd: Long, cameraName: String, typeName: String) {
    filterActive = typeName.isNotBlank()
    // Once a type filter is active the button stays visible.
    filterButton.visibility = if (filterButton.visibility == View.VISIBLE || filterActive) View.VISIBLE else View.GONE
    if (filterActive) {
      val message = view.resources.getString(R.string.actions_filter_by_type)
      Toast.makeText(view.context, "$message: $typeName", Toast.LENGTH_SHORT).show()
    }
    val resId = if (filterActive) R.drawable.ic_filter_on else R.drawable.ic_filter_off
    val tint = if (filterActive) accentTint else normalTint
    filterButton.setImageResource(resId)
    filterButton.setColorFilter(tint)
  }

  override fun setLoading(isLoading: Boolean) {}

  /**
   * The when covers all three kinds. setSelection passes false, so the spinner moves without
   * animating.
   */
  override fun setEventKind(kind: EventKind) {
    val labelResId = when (kind) {
      EventKind.DETECTOR -> R.string.detector_events
      EventKind.ALERT -> R.string.alerts
      EventKind.FACE -> R.string.face_events
    }
    eventKindLabel.text = eventKindLabel.context.getString(labelResId)
    eventKindSpinner.setSelection(EventKind.values().indexOf(kind), false)
  }

  override fun setPageNumber(page: Int) {}

  /** The presenter hands the list's adapter over under this name (EventsListView). */
  override fun setEventStatus(eventListController: EventsAdapter?) = setAdapter(eventListController)

  /**
   * The filter button is shown only when there is more than one event type to choose from.
   */
  override fun setEventTypes(types: List<EventTypeGroups.EventTypeItem>) {
    filterButton.visibility = if (types.size > 1) View.VISIBLE else View.GONE
    setOnClickAction(filterButton) {
      // With a filter active, a click calls selectItem(0) and stopPlayback instead of opening the
      // chooser.
      if (filterActive) {
        presenter.selectItem(0)
        presenter.stopPlayback()
      } else {
        // The dialog lists the type titles in list order. OptionSelectedAction receives this
        // holder and the same types to handle the pick.
        val dialog = MaterialDialog(view.context, ModalDialog)
        dialog.title(R.string.select_event_type)
        dialog.listItems(
          null,
          types.map { it.title },
          null,
          false,
          OptionSelectedAction(this, types) as (MaterialDialog, Int, CharSequence) -> Unit
        ).show()
      }
    }
  }

  override fun showEventMenu(point: Point?, event: AlarmEvent) {
    // The detail fragment is shown through the holder's FragmentManager with no tag.
    EventDetailFragment.newInstance(point, event).show(fragmentManager, null)
  }

  override fun getEventList(): EventTypeGroups {
    // A new EventTypeGroups is built on every call.
    return EventTypeGroups(view.context)
  }

  override fun setEndTime(time: Long) {}

  override fun hideLoading() {}

  /**
   * Tile spans are the screen width divided by the tile width, clamped to 1..5. A px of 0 or less
   * falls back to the min_item_tile_size dimension. For example, 1080/360 gives 3 spans, while
   * 1080/150 gives 7, which is clamped to 5.
   */
  override fun setMediaType(type: ViewModeIcons.ViewType, px: Int) {
    appearance = type
    if (type == ViewModeIcons.ViewType.TILE) {
      val width = if (px > 0) px else view.resources.getDimension(R.dimen.min_item_tile_size).toInt()
      val relSpan = view.resources.displayMetrics.widthPixels / width
      val spanCount = relSpan.coerceIn(1, 5)
      recyclerView.setSpanCount(spanCount)
    } else {
      recyclerView.setSpanCount(1)
    }
    // The list is enabled only in tile mode.
    recyclerView.isEnabled = type == ViewModeIcons.ViewType.TILE
    listButton.imageTintList = ColorStateList.valueOf(if (type == ViewModeIcons.ViewType.LIST) accentTint else normalTint)
    tileButton.imageTintList = ColorStateList.valueOf(if (type == ViewModeIcons.ViewType.TILE) accentTint else normalTint)
  }

  companion object {
    /** The presenter, for OptionSelectedAction (a type picked in the type chooser). */
    @JvmStatic
    fun getPresenter(holder: CameraViewHolder): EventListController = holder.presenter
  }

  /**
   * getView fills item_spinner's textItem for the closed spinner and reuses convertView when
   * given. The resource passed to ArrayAdapter is used for the dropdown rows.
   */
  open class TextSpinnerAdapter(context: Context, resource: Int, objects: List<String>) : ArrayAdapter<String>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val inflater = LayoutInflater.from(context)

      val view = convertView ?: inflater.inflate(R.layout.item_spinner, parent, false)

      (view.findViewById<View>(R.id.textItem) as TextView).text = getItem(position)

      return view
    }

  }
}
