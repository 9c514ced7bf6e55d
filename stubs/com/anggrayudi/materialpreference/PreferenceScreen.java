package com.anggrayudi.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceGroup;

/** Stand-in for com.anggrayudi.materialpreference.PreferenceScreen: a nested screen, shown as one row that opens its own screen (androidx's PreferenceScreen is final, so this is a PreferenceGroup). */
public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected boolean isOnSameScreenAsChildren() { return false; }
}
