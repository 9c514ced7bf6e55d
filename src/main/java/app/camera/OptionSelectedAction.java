/*
 * Three-argument callback for a choice in a dialog list. It reads the chosen position from the
 * second argument, selects the matching item's id on the holder's presenter, and then stops
 * playback.
 */
package app.camera;

import java.util.List;

import app.format.EventTypeGroups;
import kotlin.jvm.functions.Function3;

final class OptionSelectedAction extends kotlin.jvm.internal.Lambda implements Function3 {
    final CameraViewHolder owner;
    final List<EventTypeGroups.EventTypeItem> options;

    OptionSelectedAction(CameraViewHolder owner_, List<? extends EventTypeGroups.EventTypeItem> options_) {
        super(3);
        owner = owner_;
        options = (List<EventTypeGroups.EventTypeItem>) options_;
    }

    @Override
    public Object invoke(Object dialog, Object index, Object itemText) {
        // The index must be a Number within the range of options, or get throws
        // IndexOutOfBoundsException. The dialog and item-text arguments are not used.
        int position = ((Number)index).intValue();
        CameraViewHolder.getPresenter(owner).selectItem(((EventTypeGroups.EventTypeItem) options.get(position)).id);
        CameraViewHolder.getPresenter(owner).stopPlayback();
        return kotlin.Unit.INSTANCE;
    }
}
