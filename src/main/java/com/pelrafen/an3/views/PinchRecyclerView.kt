package com.pelrafen.an3.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.StyleableAttrs
import timber.log.Timber
import com.pelrafen.an3.R
import kotlin.math.roundToInt

/**
 * RecyclerView для отображеня плиток.
 * Может растягивать размер плиток путем "щипков".
 */
class PinchRecyclerView(context: Context, attrs: AttributeSet) : RecyclerViewVsEmptyView(context, attrs, 0), ScaleGestureDetector.OnScaleGestureListener {

    var columnListener: ColumnChangeListener? = null
    private var scaleActive = false// Работа идет через замещение обработки touch-событий
    private var fullSpanMode = false
    private var layoutManager: GridLayoutManager
    private var spanCount = 3 // Начальное число столбцов таблицы
    private var zoomScale = 1f
    /**
     * This is the lower bound for a pinched cell's width. Init replaces it with the styled
     * attribute, defaulting to elverel_item_span.
     */
    private var minItemWidth = 1f
    private var gestureDetector: ScaleGestureDetector
    private var itemWidth = 0f// Текущая ширина ячейки таблицы
    private val itemHeightRatio = 3f / 4f// коэффициент отношения высоты ячейки к ширине

    init {
        val spanLookup = PinchSpanLookup(this)

        layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
                .apply {
                    spanSizeLookup = spanLookup
                }

        super.setLayoutManager(layoutManager)

        gestureDetector = ScaleGestureDetector(getContext(), this)

        context.obtainStyledAttributes(attrs, StyleableAttrs.PinchRecyclerView).apply {
            minItemWidth = getDimension(0,  resources.getDimension(R.dimen.elverel_item_span))
            recycle()
        }
    }

    /** Sets columnListener (the name the event lists call it by). */
    @JvmName("attachColumnListener")
    fun setColumnListener(listener: ColumnChangeListener?) {
        columnListener = listener
    }

    fun getSpanCount(): Int = layoutManager.spanCount

    /** getGridLayoutManager() as the property the camera's events sheet reads. */
    val gridLayoutManager: GridLayoutManager
        @JvmName("gridLayoutManagerValue") get() = layoutManager

    /**
     * @param count число столбцов
     */
    fun setSpanCount(count: Int) {
        setTopItemsMargin(count)

        // Count must be at least 1, because zero throws on the integer division. Padding is
        // ignored here, so 900 px / 3 gives 300 px.
        itemWidth = (measuredWidth / count).toFloat()

        layoutManager.setSpanCount(count)

        androidx.transition.TransitionManager.endTransitions(this)
        androidx.transition.TransitionManager.beginDelayedTransition(this, null)

        // всегда перерисовывать canvas.
        invalidate()

    }

    // Обрабатывает щипок.
    // Вычисляет новую ширину плитки, сколько помещается таблиц в ширину экрана.
    // И число рядов
    override fun onScale(detector: ScaleGestureDetector): Boolean {

        // A factor above 1 widens cells (fewer columns) and below 1 narrows them (more columns).
        val scaleFactor = detector.scaleFactor

        //unitary scaling. не перерисовываем.
        if (scaleFactor == 1f) return false

        // Определение новой ширины ячейки здесь
        itemWidth = (itemWidth * scaleFactor)
            .coerceIn(minItemWidth, measuredWidth.toFloat())
        // Cell height follows the 3/4 ratio, so a 300 px cell is 225 px high.
        val itemHeight = itemWidth * (itemHeightRatio)

        Timber.i("itemw changed: $itemWidth, scaleFactor=${detector.scaleFactor}")

        // This is the number of columns that fit the padded width. For example, 1000 / 300 = 3.33
        // rounds to 3.
        val newColumnCount = ((measuredWidth - paddingLeft - paddingRight) / itemWidth).roundToInt()
        //min colum count: one column

        val finalColumnCount = if (newColumnCount < 1) 1 else newColumnCount

        // This counts rows that fit the padded height, e.g. 600 / 225 = 2.67 gives 3, with at
        // least 1.
        val maxColumns = ((measuredHeight - paddingTop - paddingBottom) / itemHeight).roundToInt()
        val finalRowCount = if (maxColumns < 1) 1 else maxColumns

        //обновляем число столбцов на экране
        if (finalColumnCount != layoutManager.spanCount) {
            layoutManager.setSpanCount(finalColumnCount)

            androidx.transition.TransitionManager.endTransitions(this)
            androidx.transition.TransitionManager.beginDelayedTransition(this, null)

            // уведомим слушателя, что размер плиток изменился
            val isMaxSpan = finalColumnCount == ((measuredWidth - paddingLeft - paddingRight) / minItemWidth).roundToInt()
            // The listener fires only when the column count actually changes. isMax means the
            // tiles have reached the most columns minItemWidth allows.
            columnListener?.onColumnsChanged(finalColumnCount, finalRowCount, isMaxSpan)
        }

        // возвращать true означает что эвент обработан.
        return true
    }

    fun getItemHeightRatio() = itemHeightRatio

    fun getGridLayoutManager() = layoutManager

    fun isFullspanMode() = fullSpanMode

    fun setFullspanMode(isFullspanMode: Boolean) {
        this.fullSpanMode = isFullspanMode
        Timber.d("isFullspanMode = $isFullspanMode")
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.scale(zoomScale, zoomScale)
        super.dispatchDraw(canvas)

        // всегда позволять canvas перерисовывать.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // This runs only while itemWidth is still 0, before any pinch or setSpanCount. If
        // measuredWidth is 0 it repeats on the next measure.
        if (itemWidth == 0f) {
            itemWidth = (measuredWidth / getTopItemsMargin()).toFloat()
            Timber.d("onMeasure. measuredWidth=$measuredWidth. itemW=${itemWidth}")
            val columnCountMax = ((measuredWidth - paddingLeft - paddingRight) / minItemWidth)
            columnListener?.onColumnsChanged(getTopItemsMargin(), 1, getTopItemsMargin() == columnCountMax.roundToInt())
        }
    }

    /**
     * Callback method to be invoked when a zoom is started.
     * Indicates to the caller whether event processing should continue for this gesture. Return
     * true in order to continue processing the current zoom event, or
     * return false to ignore the event and prevent subsequent calls to onScale
     * or onScaleEnd.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        Timber.d("scale begin")
        // A pinch is taken over only while the view is enabled. Returning false stops further
        // onScale calls for this gesture.
        scaleActive = isEnabled
        return isEnabled
    }

    /**
     * Callback method to be invoked when a zoom gesture is complete.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        Timber.d("scale End. nestedScale=$zoomScale")
        updateToolbarScrollFlags()
    }

    /**
     * Обработчик touch-событий
     * Пока идет щипок, событие не передается в RecyclerView.
     *
     * @param event событие тача
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first, so a pinch can start even in the middle of a
        // scroll.
        gestureDetector.onTouchEvent(event)

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                // Lifting the last remaining pointer ends the pinch, so the next gesture scrolls
                // normally.
                if (event.pointerCount == 1) {
                    Timber.d("scaling cancelled")
                    scaleActive = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                scaleActive = false
            }
            else -> {
            }
        }

        // если щипка нет, то отдаем родителю
        if (!scaleActive) {
            return super.onTouchEvent(event)
        }

        // While pinching, RecyclerView's own touch handling is skipped.
        return false
    }

    /**
     * rows is how many rows fit the height. isMax is true at the smallest tile width.
     */
    interface ColumnChangeListener {
        fun onColumnsChanged(columns: Int, rows: Int, isMax: Boolean)
    }

    /** The column listener under the name the camera screens implement. */
    interface PinchListener : ColumnChangeListener
}
