package com.anggrayudi.materialpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import kotlin.jvm.functions.Function2;

/** Stand-in for com.anggrayudi.materialpreference.IntegerListPreference: a list preference whose values are stored (and reported to listeners) as Int, with an optional summary formatter. */
public class IntegerListPreference extends ListPreference {
    private Function2<CharSequence, Integer, String> summaryFormatter;

    public IntegerListPreference(Context context, AttributeSet attrs) { super(context, attrs); }
    public IntegerListPreference(Context context) { super(context); }
    public Function2<CharSequence, Integer, String> getSummaryFormatter() { return summaryFormatter; }

    /** Builds the summary from the chosen entry and its value. */
    public void setSummaryFormatter(Function2<CharSequence, Integer, String> formatter) { summaryFormatter = formatter; notifyChanged(); }

    @Override
    public CharSequence getSummary() {
        if (summaryFormatter == null || getValue() == null) return super.getSummary();
        return summaryFormatter.invoke(getEntry(), Integer.valueOf(getValue()));
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue instanceof String ? Integer.valueOf((String) newValue) : newValue);
    }

    @Override
    protected boolean persistString(String value) { return value != null && persistInt(Integer.parseInt(value)); }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        SharedPreferences prefs = getSharedPreferences();
        if (!shouldPersist() || prefs == null || !prefs.contains(getKey())) return defaultReturnValue;
        return String.valueOf(getPersistedInt(0));
    }
}
