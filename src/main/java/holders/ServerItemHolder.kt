package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrafen.an3.R
import expandable.ExpandableListAdapter

/** A server row of layout servers_list_item_compact: name, id, version, status dot and camera snapshots. */
class ServerItemHolder(view: View) : ExpandableListAdapter.ChildViewHolder(view) {

    val containerView: View = view.findViewById(R.id.layServer)
    val nameView: TextView = view.findViewById(R.id.server_name)
    val idView: TextView = view.findViewById(R.id.tvServerId)
    val tvVersion: TextView = view.findViewById(R.id.tvVersion)
    val deprecatedView: View = view.findViewById(R.id.tvDeprecated)
    val imageView: ImageView = view.findViewById(R.id.ivStatus)
    val cameraList: RecyclerView = view.findViewById<RecyclerView>(R.id.list).apply {
        layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }

    private var boundServerId = -1L

    /** The id of the server bound to this row. */
    val serverId: Long get() = boundServerId

    fun setServerId(id: Long) {
        boundServerId = id
    }
}
