/*
 * A FrameLayout that inflates a fixed child layout, binds six child views, and takes the title and
 * icon from XML attributes when constructed with them. Callers then fill the subtitle, warning,
 * icon and action through setters. The subtitle hides itself when blank, while the warning only
 * ever becomes visible. Click listeners go to the more button instead of the frame.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import clicks.setOnClickAction
import com.pelrafen.an3.R
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import icons.setIconByName
import app.di.StyleableAttrs

class StatisticsItem : FrameLayout {

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var warningView: TextView
    lateinit var iconView: IconicsImageView
    lateinit var moreButton: Button
    lateinit var actionButton: Button

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // The findViewById calls that follow expect this layout to contain tvTitle, tvSubtitle,
        // tvWarning, ivIcon, btnMore and btnAction.
        LayoutInflater.from(context).inflate(2131558669, this, true)
        titleView = findViewById(R.id.tvTitle)
        subtitleView = findViewById(R.id.tvSubtitle)
        warningView = findViewById(R.id.tvWarning)
        iconView = findViewById(R.id.ivIcon)
        moreButton = findViewById(R.id.btnMore)
        actionButton = findViewById(R.id.btnAction)
        // Index 1 of the attribute group is read as the title and index 0 as the icon name. Both
        // must be present, or !! throws.
        attrs ?.run {
            val txt = context.obtainStyledAttributes(this, StyleableAttrs.attrGroup10)
            val txtTitle = txt.getString(1)!!
            val txtIcon = txt.getString(0)!!
            txt.recycle()
            setTitle(txtTitle)
            setIcon(txtIcon)
        }
    }

    fun setSubtitle(content: String) {
        val typedColor = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorPrimary, typedColor, true)
        // A nonzero resourceId means the theme attribute points to a resource, so it is loaded as
        // a ColorStateList and keeps its states. Otherwise data holds the raw color int.
        subtitleView.setTextColor(if (typedColor.resourceId != 0) AppCompatResources.getColorStateList(context, typedColor.resourceId) else ColorStateList.valueOf(typedColor.data))
        subtitleView.text = content
        // A blank string such as "  " hides the line.
        subtitleView.visibility = if (content.isBlank()) GONE else VISIBLE
        this.invalidate()
    }

    fun setIcon(icon: String) {
        this.iconView.icon = (
            IconicsDrawable(context.resources, context.theme).apply {
                // Iconics is initialised inside the apply block before setIconByName receives the
                // drawable and name.
                Iconics.init(context)
                setIconByName(this, icon)
            }
        )
    }

    /** Shows a warning line under the subtitle (e.g. an outdated server version). */
    fun setWarning(text: String) {
        warningView.text = text
        // This is set even for empty text, and no method here hides the warning again.
        warningView.visibility = VISIBLE
    }

    fun setTitle(text: String?) {
        titleView.text = text
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // A null listener hides the button and clears its listener. super is not called, so the
        // frame itself never becomes clickable here.
        moreButton.visibility = if (listener != null) VISIBLE else GONE
        moreButton.setOnClickListener(listener)
    }

    fun setAction(title: String, action: () -> Unit) {
        // Each call replaces the label and handler on the same button.
        actionButton.visibility = VISIBLE
        actionButton.text = title
        setOnClickAction(actionButton) { action.invoke() }
    }
}
