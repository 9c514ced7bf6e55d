/*
 * A SwitchCompat that changes what isShown reports while its checked state is being set.
 */
package app.switches;

import android.content.Context;
import android.util.AttributeSet;

public final class SilentSwitch extends androidx.appcompat.widget.SwitchCompat {

	private boolean checkedChanging;

	protected SilentSwitch() {
		super(null, null);
	}

	public SilentSwitch(final Context context) {
		super(context);
	}

	public SilentSwitch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	// while the checked state changes, only this view's own visibility is reported
	@Override
	public boolean isShown() {
		return checkedChanging ? (getVisibility() == VISIBLE) : super.isShown();
	}

	/**
	 * The flag brackets only the superclass call. Any isShown check made inside setChecked ignores
	 * ancestor visibility, and every later call uses the normal hierarchy check.
	 */
	@Override
	public void setChecked(final boolean checked) {
		checkedChanging = true;
		super.setChecked(checked);
		checkedChanging = false;
	}
}
