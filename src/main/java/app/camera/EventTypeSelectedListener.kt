package app.camera

import app.format.EventTypeGroups
import com.afollestad.materialdialogs.MaterialDialog

/** A pick in the camera events sheet's type chooser: the list is filtered by that type. */
internal class EventTypeSelectedListener(
  private val holder: CameraViewHolder,
  private val types: List<EventTypeGroups.EventTypeItem>
) : (MaterialDialog, Int, CharSequence) -> Unit {

  override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
    holder.filterByType(types[index].id)
  }
}
