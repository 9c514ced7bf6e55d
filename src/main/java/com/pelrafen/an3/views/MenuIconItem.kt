/*
 * A clickable menu entry showing an icon and a title, both taken once from XML attributes when the
 * view is inflated.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.di.StyleableAttrs
import com.pelrafen.an3.R

class MenuIconItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    private val titleView: TextView
    private val iconView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_menu_item, this, true)
        titleView = findViewById(R.id.tvTitle)
        iconView = findViewById(R.id.ivIcon)
        isClickable = true
        isFocusable = true
        if (attrs != null){
            val array =  context.obtainStyledAttributes(attrs, StyleableAttrs.MenuIconItem)
            // Index 1 is the title and must be set whenever attrs is given, or !! throws; index 0
            // is the icon resource, defaulting to 0.
            val title = array.getString(1)!!
            val icon = array.getResourceId (0, 0)
            array.recycle()
            titleView.text = title
            iconView.setImageResource(icon)
        }
    }
}
