/*
 * Holds one list row and reports its clicks, with the row's position, to the source.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View, private val adapter: GeoSource) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    /**
     * The row must be a ViewGroup whose first child is a TextView, or construction throws.
     */
    val label: TextView = (itemView as ViewGroup).getChildAt(0) as TextView

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        adapter.onItemClick(adapterPosition)
    }

}
