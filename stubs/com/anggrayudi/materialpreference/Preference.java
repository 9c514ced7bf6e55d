package com.anggrayudi.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for com.anggrayudi.materialpreference.Preference: a plain preference row, built on androidx.preference.Preference. */
public class Preference extends androidx.preference.Preference {
    public Preference(Context context, AttributeSet attrs) { super(context, attrs); }
    public Preference(Context context) { super(context); }
}
