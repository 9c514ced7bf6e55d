/*
 * A RecyclerView that keeps an optional empty view and toolbar, registers one shared observer on
 * each adapter it is given, and adds a spacing decoration when constructed. The observer is
 * refreshed from setAdapter and onAttachedToWindow. Toolbar scroll flags start at 0 in setToolbar
 * and are recomputed from the visible positions on the first layout after a configuration change.
 * onDetachedFromWindow drops the empty view and toolbar, so they must be set again before the view
 * is reattached.
 */
package com.pelrafen.an3.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.overlay.ItemSpacingDecoration
import timber.log.Timber

open class RecyclerViewVsEmptyView : RecyclerView {

    private var emptyView: View? = null
    private lateinit var topItemsMarginDecor: ItemSpacingDecoration
    /**
     * A single observer instance moves with the adapter: setAdapter unregisters it from the old
     * adapter before registering it on the new one.
     */
    private val emptyViewObserver = EmptyViewObserver(this)
    private var toolbar: Toolbar? = null
    private var topItemsMargin = 1
    /**
     * Set on every configuration change, not just rotation, and consumed by the next onLayout.
     */
    private var orientationChanged = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupDecorations(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupDecorations(context)
    }

    private fun setupDecorations(context: Context) {
        topItemsMarginDecor = ItemSpacingDecoration(context, 0, 0, 1)
        // The transparent drawable keeps the decoration's spacing while drawing nothing visible.
        topItemsMarginDecor.setDrawable(ColorDrawable(Color.TRANSPARENT))
        addItemDecoration(topItemsMarginDecor)
    }

    // The toolbar may scroll away only when the items don't all fit on screen.
    protected fun updateToolbarScrollFlags() {
        // The layout manager must be a LinearLayoutManager; any other manager, or none, makes this
        // cast throw.
        with(layoutManager as LinearLayoutManager) {
            val first = findFirstVisibleItemPosition()
            val last = findLastVisibleItemPosition()
            val scrollableItemCount = this@RecyclerViewVsEmptyView.adapter?.itemCount ?: 0
            // With 10 items and positions 0..9 visible, first is 0 and last equals 10 - 1, so
            // flags become 0; with only 0..6 visible, last is 6 and the toolbar gets
            // SCROLL_FLAG_SCROLL.
            val hasMoreItems = this@RecyclerViewVsEmptyView.childCount != 0 &&
                (first > 0 || last != scrollableItemCount - 1)
            // Assigning layoutParams back makes the toolbar re-lay itself out; the toolbar must
            // sit in an AppBarLayout or the cast throws.
            toolbar?.layoutParams = (toolbar?.layoutParams as AppBarLayout.LayoutParams?)?.apply {
                scrollFlags = if (hasMoreItems) {
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                } else {
                    0
                }
            }
        }
    }

    /** The decoration that keeps the top items' margin (setTopItemsMargin sets its count). */
    fun topItemsMarginDecor(): ItemSpacingDecoration = topItemsMarginDecor

    fun getTopItemsMargin(): Int {
        return topItemsMargin
    }

    fun getEmptyView(): View? {
        return emptyView
    }

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
        // The toolbar starts pinned until updateToolbarScrollFlags runs.
        this.toolbar?.layoutParams = (this.toolbar?.layoutParams as AppBarLayout.LayoutParams?)?.apply {
            scrollFlags = 0
        }
    }

    fun setTopItemsMargin(margin: Int) {
        topItemsMarginDecor.setItemCount(margin)
        // Marks item offsets dirty and requests a layout, so the new count reaches items already
        // on screen.
        invalidateItemDecorations()
        topItemsMargin = margin
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (emptyView == null) {
            Timber.w("emptyView not set!")
        } else {
            emptyViewObserver.updateEmptyView()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        Timber.d("onConfigurationChanged: orientation=${newConfig?.orientation}")
        orientationChanged = true
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        // A later reattach logs the warning in onAttachedToWindow unless setEmptyView is called
        // again.
        emptyView = null
        toolbar = null
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super.onLayout, so the visible positions already reflect the new size;
        // clearing the flag first limits this to one update per change.
        if (orientationChanged) {
            orientationChanged = false
            updateToolbarScrollFlags()
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        try {
            // Observable throws IllegalStateException when the observer is not registered, or is
            // already registered; both are swallowed so the first call, or re-setting the same
            // adapter, goes on.
            getAdapter()?.unregisterAdapterDataObserver(emptyViewObserver)
        } catch (ignored: Exception) { }
        super.setAdapter(adapter)
        try {
            adapter?.registerAdapterDataObserver(emptyViewObserver)
        } catch (ignored: Exception) { }
        emptyViewObserver.updateEmptyView()
    }
}
