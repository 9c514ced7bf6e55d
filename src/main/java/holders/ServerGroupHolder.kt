package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelrafen.an3.R
import expandable.ExpandableListAdapter

/** A group header of layout servers_group_item: the origin's name, its server count and a collapse arrow. */
class ServerGroupHolder(view: View) : ExpandableListAdapter.GroupViewHolder(view) {

    val containerView: View = view
    val tvName: TextView = view.findViewById(R.id.title)
    private val tvCount: TextView = view.findViewById(R.id.tvCount)
    private val ivCollapse: ImageView = view.findViewById(R.id.ivCollapse)

    fun setCollapsed(collapsed: Boolean) {
        ivCollapse.rotation = if (collapsed) -90f else 0f
    }

    fun setCount(count: Int) {
        tvCount.text = count.toString()
    }
}
