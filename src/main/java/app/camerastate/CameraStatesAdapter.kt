/*
 * Lists CameraStateItem rows with the item_camera_state layout, each filled in by the given
 * CameraStateBinder.
 */
package app.camerastate

import alarm.event.ui.ItemBindingAdapter
import com.pelrafen.an3.R
import com.pelrafen.an3.model.CameraStateItem

class CameraStatesAdapter(val states: List<CameraStateItem>, binder: CameraStateBinder)
    : ItemBindingAdapter<CameraStateItem>(R.layout.item_camera_state, states, binder)
