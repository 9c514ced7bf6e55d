/*
 * Draws a horizontal time ruler that maps a viewport time range across the view's width. Compact
 * mode draws only a background and one archive bar. Expanded mode draws, in order: archive blocks,
 * animated loading stripes, labelled ticks, band handles, an export selection with dimmed sides,
 * and a cursor at the current time. Callers push state through setters, most of which invalidate.
 * Every position comes from timeToX, which needs the bounds set in onLayout and a non-empty
 * viewport. The loading and fade animators write animationFraction to slide the stripes, and
 * getLevelDuration gives the label period for each scale.
 */
package com.pelrafen.an3.views.timeline

import com.pelrafen.an3.R
import app.format.ColorUtils as ColorTools
import extensions.getRulerLabel
import com.pelrafen.an3.api.common.TimeScale
import com.pelrafen.an3.model.archive.TimeInterval

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import timber.log.Timber

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class Ruler
constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    // Chooses between the one-bar compact drawing and the full ruler; onMeasure also reads it for
    // the height. The setter only invalidates, so the new height applies at the next layout pass.
    var compact: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    // Fraction in 0..1 written by the fade and loading animators or the companion helpers;
    // dispatchDraw multiplies it by tickSpacing to slide the loading stripes.
    private var animationFraction: Float = 0f
    // Called after every invalidate of this view, so another component can redraw in step with the
    // ruler.
    private var invalidateListener: (() -> Unit)? = null
    private var currentTime: Long = 0
    // These intervals are kept as this view's own instances and updated through TimeInterval.set
    // by the setters below; viewport is the range spread over the bounds width.
    private val viewInterval = TimeInterval.empty()
    private val archiveInterval = TimeInterval.empty()
    private val viewport = TimeInterval.empty()
    private val loadingInterval = TimeInterval.empty()

    private val topDrawable: Drawable =
        resources.getDrawable(R.drawable.ruler_handle, context.theme)
    private val bottomDrawable: Drawable =
        resources.getDrawable(R.drawable.ruler_handle_bottom, context.theme)
    private val leftHandle: Drawable =
        resources.getDrawable(R.drawable.ruler_handle_left, context.theme)
    private val rightHandle: Drawable =
        resources.getDrawable(R.drawable.ruler_handle_right, context.theme)
    private val cursorDrawable: LayerDrawable =
        resources.getDrawable(R.drawable.ruler_cursor, context.theme) as LayerDrawable

    // Drawing measures below come from dimension resources, so they scale with screen density.
    private val density: Float = nonNullResources.displayMetrics.density
    private val handleWidth: Float = nonNullResources.getDimensionPixelSize(R.dimen.handle_width).toFloat()
    private val edgeWidth: Float = nonNullResources.getDimensionPixelSize(R.dimen.edge_width).toFloat()
    private val tickPadding: Float =
        nonNullResources.getDimensionPixelSize(R.dimen.tick_padding).toFloat()
    private val labelPadding: Float =
        nonNullResources.getDimensionPixelSize(R.dimen.label_padding).toFloat()
    // Full height of a major tick; subticks use a third of it.
    private val majorTickHeight = labelPadding + tickPadding
    private var textSize = tickPadding + handleWidth
    private var minTickSpacing = handleWidth + edgeWidth
    private var edgeInset = edgeWidth
    // 46 dp in pixels; subRowHeight is the band between the top and bottom handle insets, where
    // intervals and stripes are drawn.
    private var expandedHeight = 46 * resources.displayMetrics.density
    private var subRowHeight = expandedHeight - edgeInset * 2
    private var compactHeight = edgeInset
    // Bottom line of the band that ticks, stripes and intervals stand on; the init value is
    // computed from the still-empty bounds, and onLayout recomputes it.
    private var baselineY = 0f
    private var level: TimeScale = TimeScale.Hour
    private var animating = false
    private var backgroundPaint = Paint()
    private var selectionEdgePaint = Paint()
    private var intervalPaint = Paint()
    private var tickPaint = Paint()
    private var strokePaint = Paint()
    private var labelPaint = Paint()
    private var stripePaint = Paint()
    private var markerPaint = Paint()
    private var bounds = Rect()
    // Replaced wholesale by setArchiveIntervals; only the entries that intersect the viewport are
    // drawn.
    private var archiveIntervals: List<TimeInterval> = LinkedList<TimeInterval>()
    // Lookup tables indexed by each TimeScale's value and filled in init: ruler titles,
    // SimpleDateFormat patterns for tick labels, and unit patterns.
    private val titles = arrayOfNulls<String>(TimeScale.values().size)
    private val timePatterns = arrayOfNulls<String>(TimeScale.values().size)
    private val unitLabels = arrayOfNulls<String>(TimeScale.values().size)

    private var loadingAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var fadeAnimator = ValueAnimator.ofFloat(0f, 1f)

    // Width in pixels of one loading stripe and the distance the stripes slide over one animation
    // cycle.
    private var tickSpacing = tickPadding

    @ColorInt
    private var textColor: Int = 0

    @ColorInt
    private var accentColor: Int = 0

    @ColorInt
    private var intervalColor: Int = 0

    @ColorInt
    private var markerColor: Int = 0

    @ColorInt
    private var highlightColor: Int = 0
    // Flipped by every drawStripe call so that neighbouring stripes take turns between
    // highlightColor and stripeColor.
    private var alternate: Boolean = false

    @ColorInt
    private var stripeColor: Int = 0

    // Range drawn as the export selection; when empty, no selection is drawn.
    private val exportInterval = TimeInterval.empty()

    private var leftMarker =
        resources.getDrawable(R.drawable.ruler_export_handle_left, context.theme) as LayerDrawable
    private var rightMarker =
        resources.getDrawable(R.drawable.ruler_export_handle_right, context.theme) as LayerDrawable

    private var selectionFrame = resources.getDrawable(
        R.drawable.ruler_selection_background,
        context.theme
    ) as LayerDrawable


    init  {
        // result is not used
        resources.getDrawable(2131231176, context.theme)

        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.timeline
            ).let {
                // Colors come from the timeline styleable by index, with fallbacks when the
                // attribute is absent.
                accentColor = it.getColor(1, 0x444)
                it.getColor(2, 0xaaa)
                intervalColor = it.getColor(4, 0x888)
                markerColor = it.getColor(0, 0x222)
                textColor = it.getColor(5, 0xfff)
                it.recycle()
            }

        }


        // bounds is still empty here, so this gives a provisional value until onLayout sets the
        // real one.
        baselineY = (bounds.bottom - if (compact) compactHeight else expandedHeight)
        highlightColor = nonNullResources.getColor(R.color.archive_unavailable_highlight)
        stripeColor = nonNullResources.getColor(R.color.archive_unavailable_stripe)
        nonNullResources.getColor(R.color.archive_unavailable_highlight)
        intervalPaint.color = intervalColor
        intervalPaint.strokeWidth = 1f
        intervalPaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint = Paint().apply {
            strokeWidth = density
            style = Paint.Style.STROKE
        }
        // Tick labels are centred on their x, and the shadow radius equals compactHeight so the
        // text stays readable over the stripes.
        labelPaint = Paint().apply {
            color = textColor
            isAntiAlias = true
            textSize = this@Ruler.textSize
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            typeface =
                    ResourcesCompat.getFont(context, 2131296260)
            setShadowLayer(compactHeight, 0F, 0F, nonNullResources.getColor(R.color.shadow))
        }

        tickPaint = Paint().apply {
            alpha = 255
            color = textColor
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        stripePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
        }
        markerPaint = Paint().apply {
            color = markerColor
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            strokeWidth = 1f
        }
        selectionEdgePaint = Paint().apply {
            color = accentColor
            style = Paint.Style.FILL
        }
        backgroundPaint = Paint().apply {
            color = ColorTools.withAlpha(accentColor, 0.5f)
            style = Paint.Style.FILL
        }
        // Short aliases that keep the three table fills below readable.
        val dt = TimeScale.Undefined
        val ds = TimeScale.Second
        val dm = TimeScale.Minute
        val dh = TimeScale.Hour
        val dd = TimeScale.Day
        val dn = TimeScale.Month
        val dy = TimeScale.Year
        val dc = TimeScale.Century
        titles[dt.value] = ""
        titles[ds.value] = getRulerLabel(R.string.ruler_format_title_sec)
        titles[dm.value] = getRulerLabel(R.string.ruler_format_title_min)
        titles[dh.value] = getRulerLabel(R.string.ruler_format_title_hour)
        titles[dd.value] = getRulerLabel(R.string.ruler_format_title_day)
        titles[dn.value] = getRulerLabel(R.string.ruler_format_title_month)
        titles[dy.value] = getRulerLabel(R.string.ruler_format_title_year)
        titles[dc.value] = getRulerLabel(R.string.ruler_format_title_year)
        timePatterns[dt.value] = ""
        timePatterns[ds.value] = getRulerLabel(R.string.ruler_format_time_sec)
        timePatterns[dm.value] = getRulerLabel(R.string.ruler_format_time_min)
        // The hour label comes from the locale's best pattern for the "j" skeleton, so it follows
        // the locale's 12- or 24-hour habit instead of a fixed string.
        timePatterns[dh.value] = DateFormat.getBestDateTimePattern(Locale.getDefault(), "j")
        timePatterns[dd.value] = getRulerLabel(R.string.ruler_format_time_day)
        timePatterns[dn.value] = getRulerLabel(R.string.ruler_format_time_month)
        timePatterns[dy.value] = getRulerLabel(R.string.ruler_format_time_year)
        timePatterns[dc.value] = getRulerLabel(R.string.ruler_format_time_century)
        unitLabels[dt.value] = ""
        unitLabels[ds.value] = getRulerLabel(R.string.ruler_format_unit_sec)
        unitLabels[dm.value] = getRulerLabel(R.string.ruler_format_unit_min)
        unitLabels[dh.value] = getRulerLabel(R.string.ruler_format_unit_hour)
        unitLabels[dd.value] = getRulerLabel(R.string.ruler_format_unit_day)
        unitLabels[dn.value] = getRulerLabel(R.string.ruler_format_unit_month)
        unitLabels[dy.value] = getRulerLabel(R.string.ruler_format_unit_year)
        unitLabels[dc.value] = getRulerLabel(2131887217)

        // The loading animation restarts from 0 every 500 ms for a very large number of repeats.
        // It runs until setLoadingInterval is given an empty interval or the view is detached.
        loadingAnimator.repeatMode = ValueAnimator.RESTART
        loadingAnimator.repeatCount = 100500
        loadingAnimator.duration = 500
        loadingAnimator.interpolator = LinearInterpolator()
        loadingAnimator.addListener(RulerAnimatorListener(this))

        // Fades the stripe offset over 200 ms, redrawing on every frame.
        fadeAnimator.duration = 200
        fadeAnimator.interpolator = AccelerateDecelerateInterpolator()
        fadeAnimator.addUpdateListener { animation ->
            animationFraction = animation.animatedFraction
            invalidate()
        }
    }

    // Returns the live Rect rather than a copy, so a caller that changes it alters what is drawn.
    fun getBounds(): Rect {
        return bounds
    }

    // Also notifies the listener, so every setter that invalidates reaches it too.
    override fun invalidate() {
        super.invalidate()
        invalidateListener?.invoke()
    }

    // Milliseconds covered by tickPadding pixels: viewport length divided by width, times
    // tickPadding. For a 60000 ms viewport, 600 px width and tickPadding 10, that gives 100 × 10 =
    // 1000 ms. An ArithmeticException, which integer division by a zero width raises, gives 0.
    val pixelDuration: Long get() =
        try {
            (viewport.getLength() / bounds.width() * tickPadding).roundToLong()
        } catch (ex: ArithmeticException) {
            0L
        }

    val visibleLevel: TimeScale get() = level

    // Sets the single interval drawn as the bar in compact mode.
    fun setArchiveInterval(interval: TimeInterval) {
        archiveInterval.set(interval)
        invalidate()
    }

    // The width spec passes through unchanged, and the height is forced exactly to the compact or
    // expanded height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (if (compact) compactHeight else expandedHeight).roundToInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    fun setExportInterval(interval: TimeInterval) {
        exportInterval.set(interval)
        invalidate()
    }

    // Does not invalidate, so new intervals show at the next redraw caused by something else.
    fun setArchiveIntervals(intervals: List<TimeInterval>) {
        archiveIntervals = intervals
    }

    fun setInvalidateListener(invalidateListener: () -> Unit) {
        this.invalidateListener = invalidateListener
    }

    fun setViewInterval(interval: TimeInterval) {
        viewInterval.set(interval)
        invalidate()
    }

    fun setCurrentTime(time: Long) {
        currentTime = time
        invalidate()
    }

    fun setViewport(interval: TimeInterval) {
        viewport.set(interval)
        invalidate()
    }

    fun setVisibleLevel(visibleLevel: TimeScale) {
        level = visibleLevel
        invalidate()
    }

    private val nonNullResources: Resources
        get() = context.resources

    // Clears earlier update listeners first, so repeated calls leave at most one stripe listener
    // attached. A non-empty interval starts the animation; an empty one cancels it and redraws so
    // the stripes disappear.
    fun setLoadingInterval(interval: TimeInterval) {
        loadingInterval.set(interval)
        loadingAnimator.removeAllUpdateListeners()
        if (!loadingInterval.isEmpty) {
            loadingAnimator.addUpdateListener { animation ->
                animationFraction = animation.animatedFraction
                invalidate()
            }
            loadingAnimator.start()
        } else {
            loadingAnimator.cancel()
            invalidate()
        }
    }

    // Linear map from time to x. With a viewport of 1000..2000 ms, bounds.left 0 and width 500, t
    // = 1500 gives 0.5 × 500 = 250. Times outside the viewport fall outside the bounds.
    fun timeToX(t: Long): Float =
        (((t - viewport.begin).toDouble() / viewport.getLength()) *
                bounds.width() + bounds.left).toFloat()

    // Everything is painted before super.dispatchDraw, so child views end up on top of the ruler.
    override fun dispatchDraw(canvas: Canvas) {
        // In compact mode, y and offset are both compactHeight, so the archive bar runs from 1 px
        // below the top down to compactHeight.
        if (compact) {
            canvas.drawRect(bounds, backgroundPaint)
            drawInterval(
                canvas,
                archiveInterval,
                compactHeight,
                compactHeight,
                intervalColor
            )
        } else {
            val y = baselineY
            val h = edgeWidth.toInt()
            // background
            canvas.drawRect(
                Rect(
                    bounds.left,
                    bounds.top + h,
                    bounds.right,
                    bounds.bottom - h
                ),
                backgroundPaint
            )

            // Edit-mode previews skip the interval blocks; the archive data is not drawn there.
            if (!isInEditMode) {
                // intervals
                val intervalsToDraw = archiveIntervals.filter {
                    viewport.intersects(it)
                }
                for (interval in intervalsToDraw) {
                    drawInterval(canvas, interval, y, subRowHeight, intervalColor)
                }
            }

            // archive loading
            if (loadingInterval.intersects(viewport) && loadingInterval.getLength() >= pixelDuration) {
                val intersection = loadingInterval.cutTo(viewport)
                var t = intersection.begin
                var xP = timeToX(t)
                val xE = timeToX(intersection.end)
                val delta = tickSpacing
                // The stripes shift right by up to one stripe width as the fraction goes from 0 to
                // 1. Setting alternate from animating chooses which color the first stripe takes.
                val pos = animationFraction * delta
                alternate = animating
                xP += pos
                // left piece
                drawStripe(canvas, xP - pos, xP, y)
                // full stripes
                while (true) {
                    drawStripe(canvas, xP, xP + delta, y)
                    if (!(xP < xE - 2 * delta)) {
                        break
                    }
                    xP += delta
                }
                // right piece
                drawStripe(canvas, xP + delta, xE, y)
            }

            // ruler
            if (!isInEditMode) {
                // Any level whose value exceeds Day's is drawn with the Day scale.
                val scale: TimeScale =
                    TimeScale.values()[level.value.coerceAtMost(TimeScale.Day.value)]
                // Length of one label period in milliseconds. This local value shadows the
                // pixelDuration property; for Hour it is 60 × 60000 = 3,600,000.
                val pixelDuration = getLevelDuration(scale, viewport.getCenter())
                val xPixelDuration = timeToX(viewport.begin + pixelDuration) - timeToX(viewport.begin)
                // Adding the local zone offset before taking the remainder puts labels on
                // local-time boundaries. For example, a local start of 10:25 at Hour scale steps
                // back 25 minutes to 10:00.
                val zoneOffset = TimeZone.getDefault().getOffset(viewport.begin).toLong()
                var t =
                    viewport.begin - (viewport.begin + zoneOffset).rem(pixelDuration) // start of 1st label
                while (t < viewport.end) {
                    val leftX = timeToX(t)
                    val left = leftX.roundToInt()
                    val width = (leftX + xPixelDuration).roundToInt() - left
                    val time = formatDate(scale, t, timePatterns)
                    // Labels that parse as integers decide whether they are even; labels that are
                    // not numbers stay odd.
                    var even = false
                    try {
                        even = time.toInt() % 2 == 0
                    } catch (exx: Exception) {
                    }
                    // width of rect with text
                    var spanWidth = xPixelDuration
                    var duration = pixelDuration
                    // When a period is narrower than three text sizes, an even label covers two
                    // periods and t jumps two. For example, after "10" the next label is "12",
                    // which thins out crowded labels.
                    if (width < textSize * 3 && even) {
                        spanWidth *= 2 // redraw all ticks for every 2
                        duration *= 2
                    }

                    // draw labels and main tick
                    canvas.drawText(
                        time,
                        (left + spanWidth / 2).toFloat(),
                        y - tickPadding, labelPaint
                    )
                    tickPaint.alpha = 255
                    tickPaint.strokeWidth = density
                    // The major tick runs from just below the label up to the baseline, at full
                    // opacity and one dp wide.
                    canvas.drawLine(leftX, y - labelPadding + handleWidth, leftX, y, tickPaint)

                    // draw additional subticks
                    tickPaint.alpha = 64
                    // Number of subtick intervals in one period. Hour has 60 (every minute),
                    // Minute has 60 (every second), Day has 12 (every two hours), and Second has
                    // 1, so no subtick fits inside the span.
                    val tickDenominator: Int = when (scale) {
                        TimeScale.Minute, TimeScale.Hour ->
                            60
                        TimeScale.Second -> 1
                        TimeScale.Day, TimeScale.Year -> 12
                        TimeScale.Century -> 10
                        TimeScale.Month -> {
                            calendar.timeInMillis = t
                            calendar.getMaximum(Calendar.DAY_OF_MONTH)
                        }
                        else -> (8 / scale.value)
                    }
                    // subdivision of 2 tick interval
                    var timeTickInterval = spanWidth / tickDenominator
                    // skip less than minimum
                    while (timeTickInterval < minTickSpacing) {
                        timeTickInterval *= 2f
                    }
                    // A stroke width of 0 makes Android draw hairline subticks.
                    tickPaint.strokeWidth = 0f
                    // iterate from first tick to second (skip main ticks)
                    var xP = leftX + timeTickInterval
                    while (xP < leftX + spanWidth) {
                        canvas.drawLine(
                            xP,
                            y - majorTickHeight / 3,
                            xP,
                            y,
                            tickPaint
                        )
                        xP += timeTickInterval
                    }
                    t += duration
                }

                // handles
                topDrawable.setBounds(
                    bounds.left,
                    (y - subRowHeight - edgeInset).roundToInt(),
                    bounds.right,
                    (y - subRowHeight + 1).roundToInt()
                )
                topDrawable.draw(canvas)
                bottomDrawable.setBounds(
                    bounds.left,
                    y.roundToInt(), bounds.right,
                    (y + edgeInset).roundToInt()
                )
                bottomDrawable.draw(canvas)

                // label at the right edge
                val label = titles[scale.value]
                val labelWidth = labelPaint.measureText(label)
                canvas.drawText(
                    label,
                    bounds.right - labelWidth,
                    bounds.top + labelPadding + handleWidth,
                    labelPaint
                )
            }

            // export area
            val offset = subRowHeight
            if (!isInEditMode && !exportInterval.isEmpty) {
                // The export rect sits inside the band, one dp from its top and bottom, and it
                // gets the same minimum width of two edge widths as archive intervals.
                var exportRect = RectF(
                    timeToX(exportInterval.begin),
                    y - offset + resources.displayMetrics.density,
                    timeToX(exportInterval.end),
                    y - resources.displayMetrics.density
                )
                if (exportRect.width() < edgeWidth * 2) {
                    val c = exportRect.centerX()
                    exportRect.left = c - edgeWidth
                    exportRect.right = c + edgeWidth
                }
                // The edges are clamped to 5% of the width beyond the bounds. For a 1000 px width
                // starting at 0, the edges stay between -50 and 1050, so handles can sit slightly
                // off-screen.
                val padding = bounds.width() * 0.05f
                exportRect.left = exportRect.left.coerceIn(
                    bounds.left - padding,
                    bounds.right + padding
                )
                exportRect.right = exportRect.right.coerceIn(
                    bounds.left - padding,
                    bounds.right + padding
                )
                // Adds backgroundPaint again to the left and right of the selection, so the area
                // outside the export range looks darker than the area inside it.
                canvas.drawRect(
                    RectF(
                        bounds.left.toFloat(),
                        bounds.top + edgeWidth,
                        exportRect.left,
                        bounds.bottom - edgeWidth
                    ), backgroundPaint
                )
                canvas.drawRect(
                    RectF(
                        exportRect.right,
                        bounds.top + edgeWidth,
                        bounds.right.toFloat(),
                        bounds.bottom - edgeWidth
                    ), backgroundPaint
                )
                // The export markers sit just outside each selection edge and are labelPadding
                // wide. roundOut makes the integer bounds cover fractional pixels.
                leftMarker.setBounds(Rect().also {
                    RectF(
                        exportRect.left - labelPadding,
                        bounds.top.toFloat(),
                        exportRect.left,
                        bounds.bottom.toFloat()
                    ).roundOut(it)
                })
                leftMarker.draw(canvas)
                rightMarker.setBounds(Rect().also {
                    RectF(
                        exportRect.right,
                        bounds.top.toFloat(),
                        exportRect.right + labelPadding,
                        bounds.bottom.toFloat()
                    ).roundOut(it)
                })
                rightMarker.draw(canvas)
                // The same frame drawable is drawn twice, once above the export rect and once
                // below it.
                selectionFrame.setBounds(Rect().also {
                    RectF(
                        exportRect.left,
                        bounds.top.toFloat(),
                        exportRect.right,
                        exportRect.top
                    ).roundOut(it)
                })
                selectionFrame.draw(canvas)
                selectionFrame.setBounds(Rect().also {
                    RectF(
                        exportRect.left,
                        exportRect.bottom,
                        exportRect.right,
                        bounds.bottom.toFloat()
                    ).roundOut(it)
                })
                selectionFrame.draw(canvas)
                // These four bars, each 2 × handleWidth wide, are centred on the left and right
                // export edges and cover the parts above and below the rect.
                canvas.drawRect(
                    exportRect.left - handleWidth,
                    bounds.top + 1f,
                    exportRect.left + handleWidth,
                    exportRect.top,
                    selectionEdgePaint
                )
                canvas.drawRect(
                    exportRect.right - handleWidth,
                    bounds.top + 1f,
                    exportRect.right + handleWidth,
                    exportRect.top,
                    selectionEdgePaint
                )
                canvas.drawRect(
                    exportRect.left - handleWidth,
                    exportRect.bottom + 1f,
                    exportRect.left + handleWidth,
                    bounds.bottom - 1f,
                    selectionEdgePaint
                )
                canvas.drawRect(
                    exportRect.right - handleWidth,
                    exportRect.bottom + 1f,
                    exportRect.right + handleWidth,
                    bounds.bottom - 1f,
                    selectionEdgePaint
                )
            }

            // cursor
            val center: Float = if (isInEditMode) bounds.width() / 2f else timeToX(currentTime)
            leftHandle.setBounds(
                (center - tickPadding).toInt(),
                bounds.top,
                center.toInt(),
                bounds.bottom
            )
            leftHandle.draw(canvas)
            rightHandle.setBounds(
                center.toInt(),
                bounds.top,
                (center + tickPadding).toInt(),
                bounds.bottom
            )
            rightHandle.draw(canvas)
            cursorDrawable.setBounds(
                Rect(
                    (center - handleWidth).roundToInt(),
                    bounds.top,
                    (center + handleWidth).roundToInt(),
                    bounds.bottom
                )
            )
            cursorDrawable.draw(canvas)
        }
        super.dispatchDraw(canvas)
    }

    // Bounds are the measured size minus padding, recomputed only when the layout changes.
    // baselineY is placed one edge width above the bottom.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            bounds.set(paddingLeft, paddingTop, measuredWidth - paddingRight, measuredHeight - paddingBottom)
            baselineY = (bounds.bottom - if (compact) edgeWidth else edgeWidth)
            invalidate()
        }
    }

    // Restarts the loading animation that onDetachedFromWindow cancelled if a loading interval is
    // still pending.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!loadingInterval.isEmpty && !loadingAnimator.isStarted) {
            loadingAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        loadingAnimator.cancel()
        super.onDetachedFromWindow()
    }

    // Unlike the export rect, interval x values are clamped to the bounds themselves. Rects
    // narrower than two edge widths grow around their centre; for example, a 1 px rect at 100 with
    // edgeWidth 3 becomes 97..103.
    private fun drawInterval(
        canvas: Canvas,
        interval: TimeInterval,
        y: Float,
        offset: Float,
        @ColorInt color: Int
    ) {
        if (isInEditMode) {
            return
        }
        var rect = RectF(
            timeToX(interval.begin),
            y - offset + 1,
            timeToX(interval.end),
            y
        )
        if (rect.width() < edgeWidth * 2) {
            val c = rect.centerX()
            rect.left = c - edgeWidth
            rect.right = c + edgeWidth
        }
        rect.left = max(bounds.left.toFloat(), min(rect.left, bounds.right.toFloat()))
        rect.right = max(bounds.left.toFloat(), min(rect.right, bounds.right.toFloat()))
        intervalPaint.color = color
        // The alpha is set after the color because setting a Paint's color also replaces its
        // alpha.
        intervalPaint.alpha = 225
        canvas.drawRect(rect, intervalPaint)
    }

    // Each call takes the next color in the alternating pattern. The alpha of 128 is set after the
    // color for the same reason as in drawInterval.
    private fun drawStripe(canvas: Canvas, x0: Float, x1: Float, y: Float) {
        stripePaint.color = if (alternate) highlightColor else stripeColor
        stripePaint.alpha = 128
        canvas.drawRect(x0, y - subRowHeight + 1, x1, y, stripePaint)
        alternate = !alternate
    }

    // Undefined formats with the Second unit pattern instead of the given table. A null or invalid
    // pattern is logged and gives an empty label.
    private fun formatDate(scale: TimeScale, time: Long, patterns: Array<String?>): String {
        var pattern = if (scale == TimeScale.Undefined) unitLabels[TimeScale.Second.value]
            else patterns[scale.value]
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
        } catch (ex: Exception) {
            Timber.d(ex)
            ""
        }
    }

    // Always formats with the Second unit pattern, because it passes Undefined.
    fun formatTimeLabel(time: Long) =
        formatDate(TimeScale.Undefined, time, timePatterns)

    companion object {

        // A single Calendar shared by every Ruler instance; each use overwrites its time.
        private val calendar = Calendar.getInstance()

        // The animation state as the Java animator listeners (RulerAnimatorListener,
        // RulerAnimationListener) reach it.
        @JvmStatic
        fun setAnimationFraction(ruler: Ruler, fraction: Float) {
            ruler.animationFraction = fraction
        }

        @JvmStatic
        fun isAnimating(ruler: Ruler): Boolean = ruler.animating

        @JvmStatic
        fun setAnimating(ruler: Ruler, animating: Boolean) {
            ruler.animating = animating
        }

        // Takes the animator's fraction as the stripe offset and redraws, like the fade listener.
        @JvmStatic
        fun updateAnimationFraction(ruler: Ruler, animator: ValueAnimator) {
            ruler.animationFraction = animator.animatedFraction
            ruler.invalidate()
        }

        // Returns the element count times the unit length, using recursion for the larger scales.
        // Day is 24 × 3,600,000 = 86,400,000. Month and Year multiply one Day by
        // Calendar.getMaximum of the day field. Century is 100 Years, and any other scale is one
        // Second, 1000 ms.
        fun getLevelDuration(level: TimeScale, pos: Long): Long {
            val levelMilliseconds: Long
            val elementCount: Long
            when (level) {
                TimeScale.Second -> {
                    elementCount = 1
                    levelMilliseconds = 1000
                }
                TimeScale.Minute -> {
                    elementCount = 60
                    levelMilliseconds = 1000
                }
                TimeScale.Hour -> {
                    elementCount = 60
                    levelMilliseconds = 1000 * 60
                }
                TimeScale.Day -> {
                    elementCount = 24
                    levelMilliseconds = 1000 * 60 * 60
                }
                TimeScale.Month -> {
                    calendar.timeInMillis = pos
                    elementCount = calendar.getMaximum(Calendar.DAY_OF_MONTH).toLong()
                    levelMilliseconds = getLevelDuration(TimeScale.Day, pos)
                }
                TimeScale.Year -> {
                    calendar.timeInMillis = pos
                    elementCount = calendar.getMaximum(Calendar.DAY_OF_YEAR).toLong()
                    levelMilliseconds = getLevelDuration(TimeScale.Day, pos)
                }
                TimeScale.Century -> {
                    elementCount = 100
                    levelMilliseconds = getLevelDuration(TimeScale.Year, pos)
                }
                else -> {
                    elementCount = 1
                    levelMilliseconds = getLevelDuration(TimeScale.Second, pos)
                }
            }
            return elementCount * levelMilliseconds
        }

    }

}
