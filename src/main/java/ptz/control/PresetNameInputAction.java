/*
 * Two-argument callback that adds a new preset through the owner's presenter, using the second
 * argument's text as the name and ignoring the first argument.
 */
package ptz.control;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PresetNameInputAction extends Lambda implements Function2 {
    final PtzControlsView owner;

    @Override
    public Object invoke(Object obj, Object obj2) {
        this.owner.getPresenter().addPreset(obj2.toString());
        return Unit.INSTANCE;
    }

    PresetNameInputAction(PtzControlsView ptzControlsView) {
        super(2);
        this.owner = ptzControlsView;
    }
}
