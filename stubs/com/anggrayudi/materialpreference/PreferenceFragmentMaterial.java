package com.anggrayudi.materialpreference;

import androidx.preference.PreferenceFragmentCompat;

/** Stand-in for com.anggrayudi.materialpreference.PreferenceFragmentMaterial: androidx's PreferenceFragmentCompat (XML names this package's classes in full; short tags are androidx's). */
public abstract class PreferenceFragmentMaterial extends PreferenceFragmentCompat {
    /** Implemented by the host activity to open a nested PreferenceScreen. */
    public interface OnPreferenceStartScreenCallback {
        boolean onPreferenceStartScreen(PreferenceFragmentMaterial caller, PreferenceScreen screen);
    }

    /** Non-generic, so Kotlin callers need no type argument. */
    @Override
    @SuppressWarnings("unchecked")
    public androidx.preference.Preference findPreference(CharSequence key) { return super.findPreference(key); }

    @Override
    public boolean onPreferenceTreeClick(androidx.preference.Preference preference) {
        if (preference instanceof PreferenceScreen && getActivity() instanceof OnPreferenceStartScreenCallback
                && ((OnPreferenceStartScreenCallback) getActivity()).onPreferenceStartScreen(this, (PreferenceScreen) preference))
            return true;
        return super.onPreferenceTreeClick(preference);
    }
}
