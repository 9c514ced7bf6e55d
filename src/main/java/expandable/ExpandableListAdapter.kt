package expandable

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over groups: each group is a header row followed by its children
 * (getItemCountInGroup may report 0 for a collapsed group). Flat positions are mapped to
 * (group, child) here; subclasses only create and bind the two kinds of rows.
 */
abstract class ExpandableListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view)

    abstract class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view)

    abstract fun getGroupCount(): Int

    abstract fun getItemCountInGroup(groupIndex: Int): Int

    abstract fun onCreateHeaderHolder(viewGroup: ViewGroup, viewType: Int): GroupViewHolder

    abstract fun onCreateItemHolder(viewGroup: ViewGroup, viewType: Int): ChildViewHolder

    abstract fun bindHeader(holder: GroupViewHolder, groupIndex: Int)

    abstract fun bindServerItem(holder: ChildViewHolder, groupIndex: Int, index: Int)

    override fun getItemCount(): Int =
        (0 until getGroupCount()).sumOf { 1 + getItemCountInGroup(it) }

    override fun getItemViewType(position: Int): Int =
        if (locate(position).second < 0) TYPE_HEADER else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) onCreateHeaderHolder(parent, viewType) else onCreateItemHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = locate(position)
        if (child < 0) bindHeader(holder as GroupViewHolder, group)
        else bindServerItem(holder as ChildViewHolder, group, child)
    }

    /** Redraws one child row, given by its group and its index in the group. */
    fun notifyChildChanged(groupIndex: Int, index: Int) {
        var position = 0
        for (g in 0 until groupIndex) position += 1 + getItemCountInGroup(g)
        notifyItemChanged(position + 1 + index)
    }

    /** (group, child) of a flat position; child is -1 for the group's header. */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        for (g in 0 until getGroupCount()) {
            val size = 1 + getItemCountInGroup(g)
            if (position < start + size) return Pair(g, position - start - 1)
            start += size
        }
        throw IndexOutOfBoundsException("position $position of ${getItemCount()}")
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CHILD = 1
    }
}
