package com.anggrayudi.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for com.anggrayudi.materialpreference.CheckBoxPreference: a persisted on/off row, built on androidx.preference.CheckBoxPreference. */
public class CheckBoxPreference extends androidx.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public CheckBoxPreference(Context context) { super(context); }
}
