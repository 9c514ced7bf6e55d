/*
 * A Toolbar that keeps its title and menu vertically centred and can show a long title over up to
 * three lines. setWrappedTitle sets the title, then switches the first TextView child to
 * multi-line, auto-sized text. inflateMenu and every getMenu call re-centre all children.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.widget.AutoSizeableTextView

/**
 * Тулбар.
 * Title не помещающийся на единственную строку переносится на новую.
 */
class MyToolbar(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {

    fun setWrappedTitle(title: CharSequence) {
        setTitle(title)

        // Takes the first TextView child; after setTitle this is the title view, unless another
        // TextView child comes first.
        children.filter(IsTextView).firstOrNull()?.let {
            it as TextView
            // The platform auto-size call is used from O_MR1 on; on earlier versions only an
            // AutoSizeableTextView, such as AppCompat's text views, can shrink its text.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                // Text shrinks in 1 dip steps from 24 dip down to 2 dip until it fits.
                it.setAutoSizeTextTypeUniformWithConfiguration(
                        2,
                        24,
                        1,
                        TypedValue.COMPLEX_UNIT_DIP
                )
            } else if (it is AutoSizeableTextView) {
                (it as AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(
                        2,
                        24,
                        1,
                        TypedValue.COMPLEX_UNIT_DIP
                )
            }
            it.setSingleLine(false)
            it.setGravity(Gravity.CENTER_VERTICAL)
            it.maxLines = 3
        }
    }

    override fun inflateMenu(i: Int) {
        super.inflateMenu(i)
        centerChildren()
    }
    object IsTextView : Function1<View, Boolean> {
        override fun invoke(p1: View): Boolean {
            return p1 is TextView
        }
    }

    fun centerChildren() {
        children.forEach {
            it as View
            // Every child must carry Toolbar.LayoutParams, or the cast throws; reassigning the
            // params requests a new layout.
            it.layoutParams = (it.layoutParams as Toolbar.LayoutParams).
                apply { gravity = Gravity.CENTER_VERTICAL }
        }
    }

    /** The title shown now, e.g. for a search hint. */
    fun currentLabel(): CharSequence? = title

    override fun getMenu(): Menu {
        return super.getMenu().also {
            centerChildren()
        }
    }


}
