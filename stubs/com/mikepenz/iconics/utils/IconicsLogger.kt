package com.mikepenz.iconics.utils

import android.util.Log

/** Stand-in for com.mikepenz.iconics.utils.IconicsLogger: where Iconics reports problems (android.util.Log by default). */
interface IconicsLogger {
    fun log(priority: Int, tag: String, msg: String, t: Throwable? = null)

    companion object {
        @JvmField
        val DEFAULT: IconicsLogger = object : IconicsLogger {
            override fun log(priority: Int, tag: String, msg: String, t: Throwable?) {
                Log.println(priority, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))
            }
        }
    }
}
