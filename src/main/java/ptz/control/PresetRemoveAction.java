/*
 * Callback bound to one preset entry: it ignores its argument and asks the owner's presenter to
 * remove the preset whose id is the entry's key.
 */
package ptz.control;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PresetRemoveAction extends Lambda implements Function1 {
    final PtzControlsView owner;
    final Map.Entry<Integer, String> entry;

    @Override
    public Object invoke(Object obj) {
        // Only the key is used; the entry's name plays no part in the removal.
        this.owner.getPresenter().removePreset(((Number) this.entry.getKey()).intValue());
        return Unit.INSTANCE;
    }

    PresetRemoveAction(PtzControlsView ptzControlsView, Map.Entry<Integer, String> entry) {
        super(1);
        this.owner = ptzControlsView;
        this.entry = entry;
    }
}
