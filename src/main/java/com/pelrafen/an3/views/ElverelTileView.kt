/*
 * A card tile that sets its height from its width and shows or hides two inner panes by width.
 * onMeasure picks the height and its measure mode from keepAspect and exactHeight, and onLayout
 * then compares the resulting measuredWidth with the threshold. setKeepAspect requests a new
 * measure pass at once; setExactHeight only takes effect on a later pass.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.pelrafen.an3.R

class ElverelTileView(context: Context, attrs: AttributeSet) : CardView(context, attrs, 0) {

    private val wideThreshold = resources.getDimension(R.dimen.elverel_tile_wide_threshold)

    /**
     * Looked up on first access and cached; a null result leaves that pane untouched by onLayout.
     */
    private val primaryView: ViewGroup? by lazy (PrimaryTileFinder(this))

    private val secondaryView: ViewGroup? by lazy (SecondaryTileFinder(this))

    private var exactHeight: Boolean = false

    private var keepAspect : Boolean = true

    private val aspectRatio = 3f / 4f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The primary and secondary panes show only while the tile is wider than
        // elverel_tile_wide_threshold.
        var isWide = measuredWidth > wideThreshold

        primaryView?.visibility = if (isWide) VISIBLE else GONE
        secondaryView?.visibility = if (isWide) VISIBLE else GONE
    }


    fun setKeepAspect(keep: Boolean) {
        keepAspect = keep

        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // With keepAspect, a 400 px width gives (400 * 0.75).toInt() = 300 px; otherwise the
        // parent's height size is reused and its mode is ignored.
        val contentHeight = if (keepAspect) (width * aspectRatio).toInt() else height

        val spec = if (keepAspect || exactHeight) {
            MeasureSpec.EXACTLY
        } else {
            MeasureSpec.UNSPECIFIED
        }

        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentHeight, spec)
        )

    }

    fun setExactHeight(exact: Boolean) {
        exactHeight = exact
    }
}
