package com.mikepenz.iconics.typeface

import android.content.Context

/** Stand-in for com.mikepenz.iconics.typeface.IconicsHolder: the application context and the registered icon fonts by prefix (font modules add themselves; none is present here). */
object IconicsHolder {
    lateinit var applicationContext: Context

    @JvmField
    val FONTS = HashMap<String, ITypeface>()
}
