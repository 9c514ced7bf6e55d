package app.util;

import android.view.View;
import android.widget.Checkable;

/**
 * Click listener that flips a Checkable (views/ArchiveSwitch toggles its knob on every click).
 */
public final class ToggleClickListener implements View.OnClickListener {
    private final Checkable checkable;

    public ToggleClickListener(Checkable checkable) {
        this.checkable = checkable;
    }

    @Override
    public void onClick(View v) {
        checkable.toggle();
    }
}
