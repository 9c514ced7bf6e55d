/*
 * A frame holding a title and a content text, inflated from view_filter_cell and filled once from
 * XML: the title from the styled attribute at index 0 and the content from the plain android:text
 * attribute.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.di.StyleableAttrs
import com.pelrafen.an3.R

class LabeledTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private var titleView: TextView
    private var contentView: TextView

    init {
        inflate(context, R.layout.view_filter_cell, this)
        titleView = findViewById(R.id.tvTitle)
        contentView = findViewById(R.id.tvContent)
        val group: ViewGroup = findViewById(R.id.layRoot)

        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.LabeledTextView)
        // getText keeps any styling spans of the title.
        titleView.text = array.getText(0)
        // This is the raw android:text value. A string resource reference is resolved
        // to its text.
        val textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0)
        // When android:text is absent, the content is set to null and shows nothing.
        contentView.text = if (textRes != 0) context.getText(textRes)
        else attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text")
        array.recycle()


    }
}
