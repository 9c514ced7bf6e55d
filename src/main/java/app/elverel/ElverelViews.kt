package app.elverel

import alarm.event.ui.CameraTileViewHolder
import androidx.recyclerview.widget.GridLayoutManager
import com.pelrafen.an3.model.CamerasContainer
import com.pelrafen.an3.views.PinchRecyclerView

/*
 * The members ElverelFragment reads under other names than the classes declare them.
 */

/** The camera count of a group or layout, shown on its chip. */
internal val CamerasContainer.count: Int get() = getCount()

internal val PinchRecyclerView.gridLayoutManager: GridLayoutManager get() = getGridLayoutManager()

internal val PinchRecyclerView.itemHeightRatio: Float get() = getItemHeightRatio()

internal val PinchRecyclerView.columnCount: Int get() = getGridLayoutManager().spanCount

internal fun PinchRecyclerView.setColumnListener(listener: PinchRecyclerView.ColumnChangeListener) {
    columnListener = listener
}

internal fun PinchRecyclerView.setFullSpanMode(fullSpan: Boolean) = setFullspanMode(fullSpan)

/** Whether the tile starts live video when bound (the holder keeps it as isFullscreen). */
internal var CameraTileViewHolder.startLive: Boolean
    get() = isFullscreen
    set(value) = setStartLive(value)

/** The holder's dewarp switch: the controls that decide where frames go. */
internal val CameraTileViewHolder.dewarpHolder get() = fourthControls

internal fun CameraTileViewHolder.DewarpVisibilityHolder.setDewarpVisible(visible: Boolean) = setEnabled2(visible)
