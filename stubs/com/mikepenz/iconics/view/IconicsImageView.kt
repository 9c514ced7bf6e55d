/*
 * Ignores the icon XML attributes the library's view reads.
 */
package com.mikepenz.iconics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.mikepenz.iconics.IconicsDrawable

/** Stand-in for com.mikepenz.iconics.view.IconicsImageView: an ImageView showing an IconicsDrawable. */
open class IconicsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var icon: IconicsDrawable?
        get() = drawable as? IconicsDrawable
        set(value) = setImageDrawable(value)
}
