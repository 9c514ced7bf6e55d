/*
 * Shows stored push events in a pinch-zoomable grid list and acts as the view for
 * PushEventsPresenter, which supplies the adapter, the appearance, the selection state and the
 * event menu through the PushEventsView callbacks. The appearance field is the state shared across
 * the file: showAppearance sets it and turns it into a column count, a rotation shows it again for
 * the new width, and a pinch stores a tile size and may switch the appearance through the
 * presenter. Search text, refresh gestures and action-mode selection are all passed on to the
 * presenter. onCreate must attach the presenter before any of these paths runs.
 */
package com.pelrafen.an3.screens.push_events

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.base.BaseActivity
import com.pelrafen.an3.R
import com.pelrafen.an3.model.push.PushEvent
import com.pelrafen.an3.screens.servers.ServersActivity
import com.pelrafen.an3.utils.ViewModeIcons
import com.pelrafen.an3.views.PinchRecyclerView
import common.DefaultSearchClickListener
import dialogs.AlarmEventDetailsDialog
import app.events2.Event
import kotlinx.android.synthetic.main.activity_push_events.*
import timber.log.Timber
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import event.CameraPlaybackState
import pushevents.ActionModeCallback
import pushevents.ActionModeCallbackWrapper
import pushevents.PushEventsAdapter
import pushevents.PushEventsPresenter
import pushevents.PushEventsView

class PushEventsActivity : BaseActivity(), PushEventsView, PinchRecyclerView.ColumnChangeListener {
    override val kodein by closestKodein()
    private val presenter: PushEventsPresenter by instance()
    private var actionModeCallback: ActionModeCallback? = null
    private var wrappedActionModeCallback: ActionModeCallbackWrapper? = null

    /**
     * The last appearance shown; it is reused after a configuration change, and its ordinal is
     * saved to prefs after a pinch.
     */
    private var appearance = ViewModeIcons.ViewType.LIST

    override fun subscribe(event: Event?) {
        // Only CameraPlaybackState is handled; any other event, or null, is ignored.
        when (event) {
            is CameraPlaybackState -> {
                val intent = Intent(this, ServersActivity::class.java)
                intent.putExtra("widgetGotoCommand", "")
                intent.putExtras(event.toBundle())
                // NEW_TASK together with CLEAR_TASK starts ServersActivity in a cleared task, so
                // Back does not return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(intent)
            }
        }
    }

    override fun onSelectionStarted() {
        // From API 23 the wrapper is started with type 0 (ActionMode.TYPE_PRIMARY); older versions
        // take the plain callback. Which one exists is decided in onCreate.
        if (Build.VERSION.SDK_INT >= 23) {
            startActionMode(wrappedActionModeCallback, 0)
        } else {
            startActionMode(actionModeCallback)
        }

        // The toolbar stays hidden while the selection action mode is active; updateToolbar shows
        // it again.
        toolbar.visibility = View.GONE
    }

    override fun showAppearance(appearance: ViewModeIcons.ViewType) {
        this.appearance = appearance

        var columns = 1
        if (appearance == ViewModeIcons.ViewType.TILE) {
            // Tile columns are the screen width divided by the tile size, with at least one. For
            // example, 1080 px / 300 px gives 3, and a 1500 px tile gives 0, which becomes 1.
            // Every other appearance uses one column.
            columns =
                (
                    if (prefs.eventsTileSizePx > 0) {
                        // A stored size of zero or less falls back to the dimension resource.
                        prefs.eventsTileSizePx
                    } else {
                        resources.getDimension(R.dimen.eventlist_item_width)
                            .toInt()
                    }
                    ).let {
                    (resources.displayMetrics.widthPixels / it).coerceAtLeast(1)
                }

        }

        rv.spanCount = columns
    }

    override fun onColumnsChanged(columns: Int, max: Int, end: Boolean) {
        Timber.d("onTileViewScaled: ${columns}x$max")
        // The tile size is the list width over the column count, counted as at least 2. For
        // example, 1080 px and 3 columns store 360, which showAppearance later turns back into 3
        // columns. One column stores 540.
        prefs.eventsTileSizePx = rv.measuredWidth / columns.coerceAtLeast(2)
        // Pinching down to one column leaves tile mode for tape. Reaching two columns from any
        // mode selects tile.
        if (columns == 1 && appearance == ViewModeIcons.ViewType.TILE)
            presenter.changeAppearance(ViewModeIcons.ViewType.TAPE)
        else if (columns == 2)
            presenter.changeAppearance(ViewModeIcons.ViewType.TILE)
        // This saves whatever appearance the field holds once changeAppearance has returned.
        prefs.pushEventsAppearance = appearance.ordinal
    }

    override fun setAdapter(adapter: PushEventsAdapter) {
        rv.adapter = adapter
    }

    override fun showEventMenu(point: Point?, event: PushEvent) {
        AlarmEventDetailsDialog.new(point, event.toAlarmEvent())
            .show(supportFragmentManager, null)
        analytics.trackScreen(this, "event details")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The screen width may have changed, for example on rotation, so the tile column count is
        // worked out again.
        showAppearance(appearance)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the toolbar and rv are used through the synthetic view
        // properties.
        setContentView(R.layout.activity_push_events)
        setSupportActionBar(toolbar)
        attachPresenter(presenter)
        presenter.attachView(this)

        rv.gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Row-like items and headers span the whole row, tiles take a single span
            override fun getSpanSize(position: Int): Int {
                // With no adapter, or an unknown view type, the else branch gives a single span.
                return when (rv.adapter?.getItemViewType(position)) {
                    ViewModeIcons.ViewType.LIST.ordinal,
                    ViewModeIcons.ViewType.TABLE.ordinal,
                    ViewModeIcons.ViewType.TAPE.ordinal -> {
                        rv.itemHeightRatio
                    }
                    ViewModeIcons.ViewType.TILE.ordinal -> {
                        1
                    }
                    ViewModeIcons.ViewType.HEADER.ordinal -> {
                        rv.itemHeightRatio
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        rv.itemAnimator = DefaultItemAnimator()
        rv.setEmptyView(emptyView)
        rv.setColumnListener(this)
        rv.setEmptyView(emptyView)
        swipeRefresh.setOnRefreshListener {
            // The spinner is cleared at once, so the presenter's refresh never leaves it showing.
            swipeRefresh.isRefreshing = false
            presenter.refresh()
        }

        actionModeCallback = ActionModeCallback(presenter)
        // The callback is built on every version, but the wrapper only from API 23; below that it
        // stays null, which matches the branch in onSelectionStarted.
        wrappedActionModeCallback = if (Build.VERSION.SDK_INT >= 23) {
            ActionModeCallbackWrapper(
                actionModeCallback!!
            )
        } else {
            null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_list, menu)

        (menu?.findItem(R.id.menuSearch)?.actionView as SearchView).apply {
            setOnSearchClickListener(DefaultSearchClickListener(this@PushEventsActivity))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // A null query is passed as an empty string, and both submitting and typing
                    // filter the list.
                    presenter.filter(query ?: "")
                    return true
                }

                override fun onQueryTextChange(filter: String?): Boolean {
                    presenter.filter(filter ?: "")
                    return true
                }
            })
            setOnCloseListener {
                onSearchClosed()
                presenter.resetFilter()
                // Returning true tells SearchView that the close is handled, so its default
                // clear-and-collapse step does not run.
                true
            }
        }

        return true
    }

    override fun updateToolbar() {
        // This undoes onSelectionStarted: it ends the action mode through the callback and shows
        // the toolbar again.
        actionModeCallback?.finish()
        toolbar.visibility = View.VISIBLE
    }

    companion object {
        /** The refresh action (also run when the search box closes): the stored events are read again. */
        @JvmStatic
        fun onRefreshMenuClick(activity: PushEventsActivity) = activity.presenter.refresh()

        /** A pull to refresh, as the swipe listener in onCreate handles it. */
        @JvmStatic
        fun onSwipeRefresh(activity: PushEventsActivity) {
            activity.swipeRefresh.isRefreshing = false
            activity.presenter.refresh()
        }
    }
}
