package com.pelrafen.an3.views

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of PinchRecyclerView's grid: in full-span mode every item takes the whole row (a
 * list), otherwise one cell.
 */
class PinchSpanLookup(private val view: PinchRecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (view.isFullspanMode()) view.getGridLayoutManager().spanCount else 1
}
