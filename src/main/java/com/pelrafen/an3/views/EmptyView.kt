/*
 * A vertical placeholder at half opacity that inflates a title and an image, then fills them from
 * the EmptyView styled attributes.
 */
package com.pelrafen.an3.views

import com.pelrafen.an3.R

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class EmptyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var titleView: TextView
    private var imageView: ImageView


    init {
        orientation = VERTICAL
        alpha = 0.5f
        val root = inflate(context, R.layout.layout_empty, this)
        titleView = root.findViewById(R.id.tvTitle)
        imageView = root.findViewById(R.id.ivImage)

        val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView)
        // If the attribute is missing, getText returns null, and the title shows no text.
        titleView.text = a.getText(R.styleable.EmptyView_attr1)
        // A missing image attribute yields resource id 0, which leaves the ImageView with no
        // drawable.
        imageView.setImageResource(a.getResourceId(R.styleable.EmptyView_attr0, 0))
        a.recycle()
    }

}
