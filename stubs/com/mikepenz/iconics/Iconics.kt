package com.mikepenz.iconics

import android.content.Context
import com.mikepenz.iconics.typeface.IconicsHolder
import com.mikepenz.iconics.utils.IconicsLogger

/** Stand-in for com.mikepenz.iconics.Iconics: initialisation and logging of the icon-font library. */
object Iconics {
    const val TAG = "Iconics"

    @JvmField
    var logger: IconicsLogger = IconicsLogger.DEFAULT

    @JvmStatic
    fun init(context: Context) {
        IconicsHolder.applicationContext = context.applicationContext ?: context
    }
}
