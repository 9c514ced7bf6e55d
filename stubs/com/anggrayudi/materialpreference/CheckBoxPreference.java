package com.anggrayudi.materialpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Stand-in for com.anggrayudi.materialpreference.CheckBoxPreference: a persisted on/off row, one of this library's Preferences as the real one is; a click flips it before the click listener runs. */
public class CheckBoxPreference extends Preference {
    private boolean checked;

    public CheckBoxPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public CheckBoxPreference(Context context) { super(context); }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean value) {
        checked = value;
        persistBoolean(value);
        notifyChanged();
    }

    @Override
    protected void onClick() {
        if (callChangeListener(!checked)) setChecked(!checked);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) { return a.getBoolean(index, false); }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        checked = getPersistedBoolean(defaultValue instanceof Boolean && (Boolean) defaultValue);
    }
}
