package com.pelrafen.an3.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the list's empty view while its adapter has no items (or there is no adapter) and hides
 * it otherwise; registered on the adapter by RecyclerViewVsEmptyView.
 */
class EmptyViewObserver(private val list: RecyclerViewVsEmptyView) : RecyclerView.AdapterDataObserver() {

    fun updateEmptyView() {
        val emptyView = list.getEmptyView() ?: return
        val empty = (list.adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onChanged() = updateEmptyView()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
}
