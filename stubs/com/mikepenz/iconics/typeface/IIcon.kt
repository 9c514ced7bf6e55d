package com.mikepenz.iconics.typeface

/** Stand-in for com.mikepenz.iconics.typeface.IIcon: one glyph of an icon font. */
interface IIcon {
    val name: String
    val character: Char
    val typeface: ITypeface
}
