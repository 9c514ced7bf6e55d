package com.mikepenz.iconics.typeface

import android.graphics.Typeface

/** Stand-in for com.mikepenz.iconics.typeface.ITypeface: an icon font, keyed by its 3-letter prefix, that names its glyphs. */
interface ITypeface {
    val mappingPrefix: String
    val rawTypeface: Typeface
    fun getIcon(key: String): IIcon
}
