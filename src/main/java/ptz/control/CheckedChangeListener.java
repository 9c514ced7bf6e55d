/*
 * Routes a toggle of a checkbox or switch on the PTZ screen to a static handler on
 * PtzControlsView, chosen by kind: 0 auto iris, 1 preset, 2 auto focus, 3 move mode, 4 axis, 5
 * point move, and any other value area zoom. The handler receives the owner view, the button and
 * its new checked state.
 */
package ptz.control;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final PtzControlsView owner;

    public CheckedChangeListener(PtzControlsView ptzControlsView, int kind) {
        this.kind = kind;
        this.owner = ptzControlsView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                PtzControlsView.onAutoIrisCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            case 1:
                PtzControlsView.onPresetCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            case 2:
                PtzControlsView.onAutoFocusCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            case 3:
                PtzControlsView.onMoveModeCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            case 4:
                PtzControlsView.onAxisCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            case 5:
                PtzControlsView.onPointMoveCheckedChanged(this.owner, compoundButton, isChecked);
                return;
            // Negative kinds and kinds above 5 also end up here, so they act as area zoom.
            default:
                PtzControlsView.onAreaZoomCheckedChanged(this.owner, compoundButton, isChecked);
                return;
        }
    }
}
