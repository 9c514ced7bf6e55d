/*
 * Wraps an item-click listener in ItemClickAdapter, used as a spinner selection listener.
 */
package app.camera

import android.widget.AdapterView
import app.format.ItemClickAdapter

class SpinnerItemListener internal constructor(listener: AdapterView.OnItemClickListener) : ItemClickAdapter(listener)
