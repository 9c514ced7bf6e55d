package com.pelrafen.an3.screens.push_events

import androidx.recyclerview.widget.GridLayoutManager
import app.format.AnalyticsTracker
import com.pelrafen.an3.views.PinchRecyclerView
import pushevents.ActionModeCallback
import pushevents.PushEventsPresenter

/*
 * The members PushEventsActivity calls under other names than the classes declare them.
 */

internal fun PushEventsPresenter.filter(query: String) = search(query)

internal fun PushEventsPresenter.resetFilter() = clearSearch()

/** A pull to refresh reads the stored events again. */
internal fun PushEventsPresenter.refresh() = loadEvents()

/** Closing the search box puts the keyboard away. */
internal fun PushEventsActivity.onSearchClosed() = hideKeyboard()

internal fun ActionModeCallback.finish() = finishActionMode()

internal fun AnalyticsTracker.trackScreen(screen: Any, name: String) = logUiAction(screen, name)

internal var PinchRecyclerView.spanCount: Int
    get() = getGridLayoutManager().spanCount
    set(value) = setSpanCount(value)

internal val PinchRecyclerView.gridLayoutManager: GridLayoutManager get() = getGridLayoutManager()

/** The span of an item that fills a whole row: all the grid's columns. */
internal val PinchRecyclerView.itemHeightRatio: Int get() = getGridLayoutManager().spanCount

internal fun PinchRecyclerView.setColumnListener(listener: PinchRecyclerView.ColumnChangeListener) {
    columnListener = listener
}
