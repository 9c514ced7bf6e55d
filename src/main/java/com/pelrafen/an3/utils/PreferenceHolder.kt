/*
 * Exposes a SharedPreferences instance that implementers read and write.
 */
package com.pelrafen.an3.utils

import android.content.SharedPreferences

interface PreferenceHolder {
    val preferences:SharedPreferences
}
