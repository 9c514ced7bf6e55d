/*
 * Implements a timeline widget that inflates a layout around a Ruler, turns touches on that ruler
 * into time changes, and reports the results to an ArchivePresenter through its ArchiveView
 * callbacks. State is shared through currentTime and three TimeInterval fields: the archive range,
 * the window the ruler shows, and the export selection. Drags, flings, taps and pinches all end in
 * setCurrentTime2 or applyZoom. These update visibleInterval and push it to the Ruler and the
 * presenter. Time updates from the presenter arrive through setCurrentTime and are dropped while a
 * scroll or fling runs, and a seekTo then reports the final time. Layout modes switch between
 * ConstraintSets that onFinishInflate captures, so that method has to run before any mode change.
 */
package com.pelrafen.an3.views.timeline

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import kotlin.math.roundToLong
import app.archive.ArchivePresenter
import app.archive.ArchiveView
import app.archive.ZoomState
import com.pelrafen.an3.R
import com.pelrafen.an3.api.common.TimeScale
import com.pelrafen.an3.model.archive.TimeInterval
import com.pelrafen.an3.views.ArchiveSwitch
import format.setOnClickAction
import timber.log.Timber
import kotlin.ranges.coerceAtLeast
import hirondelle.date4j.DateTime
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.sign

class TimelineView : FrameLayout, ArchiveView {
    /**
     * True while the compact layout is shown; the ruler touch listener then leaves every event
     * unhandled.
     */
    private var compact = false
    /**
     * Set by showRetry and handleTap and cleared by hideError; it decides whether taps, scrolls
     * and flings act and which constraints updateLayoutMode applies.
     */
    private var archiveMode = false
    private var intervalEditing = false
    /**
     * scrolling marks a finger drag and flinging a Scroller-driven fling; while either is set,
     * setCurrentTime ignores presenter updates so they cannot fight the gesture.
     */
    private var scrolling = false
    private var flinging = false
    /**
     * Last Scroller x consumed by computeScroll; the scroller reports absolute positions from 0,
     * so deltas are taken against this and it returns to 0 when a fling ends.
     */
    private var lastScrollX = 0
    /**
     * Remembered from updateLayoutMode so showRetry can choose between the live and default
     * constraints.
     */
    private var liveLayout = false

    var listener: ArchivePresenter? = null

    /**
     * True between clearSelection and hideIntervals; it picks the action of the play buttons and
     * makes scrollBy seek the presenter first.
     */
    private var live = false
    /**
     * Cursor time in milliseconds, coerced against totalInterval by setCurrentTime2.
     */
    private var currentTime: Long = 0
    private var speedController = ZoomState()
    /**
     * Size of a zoom step from the hold buttons; the left button passes it as is and the right one
     * negated.
     */
    private val zoomFactor = 1.2f

    /**
     * Archive range set by showArchiveInterval; it bounds the cursor, edge drags and the zoom
     * limit.
     */
    private val totalInterval = TimeInterval.empty()
    /**
     * Window of time the ruler shows; xToTime maps ruler x positions across it.
     */
    private val visibleInterval = TimeInterval.empty()
    /**
     * Export selection, emptied by showRetry; setExportIntervalEdge keeps it at least
     * minExportLength long.
     */
    private val exportInterval = TimeInterval.empty()

    private var dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
    private var timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault())

    private val gestureListener = GestureListener()
    private val scaleListener = ScaleListener()

    private val zoomListener = ZoomAnimatorListener()
    private val scrollListener = ScrollAnimatorListener()
    private val intervalListener = IntervalAnimatorListener()

    /**
     * The default set is cloned from the inflated layout and the other two are loaded from layout
     * resources in onFinishInflate.
     */
    private val constraintsDefault = ConstraintSet()
    private val constraintsArchive = ConstraintSet()
    private val constraintsLive = ConstraintSet()

    /**
     * Shortest export selection in milliseconds: three seconds.
     */
    private val minExportLength = 3_000
    /**
     * Export edge grabbed on the ruler or chosen through the date tap; while it is not NONE,
     * setCurrentTime moves that edge instead of the cursor.
     */
    private var dragMode = ExportIntervalEdge.NONE

    private lateinit var zoomAnimator: ValueAnimator
    private lateinit var scrollAnimator: ValueAnimator
    private lateinit var intervalAnimator: ValueAnimator
    private lateinit var animationLiveBtnBlinking: Animation
    private lateinit var scroller: Scroller
    private lateinit var gestureDetector: GestureDetector
    private lateinit var mScaleDetector: ScaleGestureDetector

    /**
     * Used only to read an interval length as a wall-clock value in updateExportLabel.
     */
    private val utcZone = TimeZone.getTimeZone("utc")

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        // In the layout editor nothing is inflated, and the lateinit animators, scroller and
        // detectors stay unset.
        if (!isInEditMode) {
            inflate(context, R.layout.timeline_layout, this)
            setWillNotDraw(false)

            findViewById<Ruler>(R.id.view_ruler).setInvalidateListener(InvalidateAction(this))

            // Each animator runs from 0 to 1 and its listener turns the fraction into increments;
            // the zoom duration is set on each call in animateZoom.
            zoomAnimator = ObjectAnimator.ofFloat(0f, 1f)
            zoomAnimator.addUpdateListener(zoomListener)
            zoomAnimator.interpolator = DecelerateInterpolator()

            scrollAnimator = ObjectAnimator.ofFloat(0f, 1f)
            scrollAnimator.duration = 100
            scrollAnimator.addUpdateListener(scrollListener)
            scrollAnimator.interpolator = DecelerateInterpolator()
            scrollAnimator.addListener(FlingEndListener(this))

            intervalAnimator = ObjectAnimator.ofFloat(0f, 1f)
            intervalAnimator.duration = 300
            intervalAnimator.addUpdateListener(intervalListener)

            AnimationUtils.loadAnimation(context, R.anim.timeline_status_icon_blinking)

            animationLiveBtnBlinking = AnimationUtils.loadAnimation(context, R.anim.timeline_live_btn_blinking)
            scroller = Scroller(context)
            // This friction is below the platform default of 0.015, so flings travel further
            // before they stop.
            scroller.setFriction(0.005f)
            gestureDetector = GestureDetector(context, gestureListener)
            mScaleDetector = ScaleGestureDetector(context, scaleListener)
            layoutTransition = LayoutTransition()

            // Ruler touches go to RulerTouchListener, which handles drags of the export edges
            // before it passes events to the detectors.
            findViewById<Ruler>(R.id.view_ruler).setOnTouchListener(RulerTouchListener())
        }
        setOnClickAction { NoOpAction.INSTANCE.invoke() }
    }

    // Which edge of the export interval is being dragged on the ruler.
    private enum class ExportIntervalEdge {
        NONE,
        START,
        END
    }

    /**
     * Routes ruler touches: it grabs an export edge on down, moves the edge on move and ends a
     * finger scroll on up, and it hands other events to the gesture and scale detectors.
     */
    private inner class RulerTouchListener : View.OnTouchListener {
        private var touchOffset = 0f
        private val edgeSlop = resources.getDimension(R.dimen.edge_slop)

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if (compact) {
                return false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Screen positions of the two export edges under the current viewport.
                    val sx1 = findViewById<Ruler>(R.id.view_ruler).timeToX(exportInterval.begin)
                    val sx2 = findViewById<Ruler>(R.id.view_ruler).timeToX(exportInterval.end)

                    when {
                        // The start handle is the edgeSlop band just left of begin and the end
                        // handle the band just right of end, so the two never overlap, even for a
                        // short selection. Example: with begin at x 200 and a slop of 24, a down
                        // at 190 grabs START with touchOffset 10.
                        sx1 - edgeSlop <= event.x && event.x <= sx1 -> {
                            Timber.d("tap on interval begin")
                            dragMode = ExportIntervalEdge.START
                            // touchOffset keeps the edge at the same distance from the finger, so
                            // the edge does not jump to the touch point on the first move.
                            touchOffset = sx1 - event.x
                            // Returning here keeps this down event from the detectors, so no tap,
                            // scroll or fling starts during an edge drag.
                            return true
                        }
                        sx2 <= event.x && event.x <= sx2 + edgeSlop -> {
                            Timber.d("tap on interval end")
                            dragMode = ExportIntervalEdge.END
                            touchOffset = sx2 - event.x
                            return true
                        }
                        else ->
                            dragMode = ExportIntervalEdge.NONE
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // The finger position plus touchOffset becomes a time and passes through
                    // totalInterval.coerceInclude before it reaches the edge. In the example
                    // above, a move to x 250 targets the time at x 260.
                    val moveTime = totalInterval.coerceInclude(xToTime(event.x + touchOffset))
                    when (dragMode) {
                        ExportIntervalEdge.NONE -> {}
                        else -> {
                            setExportIntervalEdge(moveTime, dragMode)
                            // Consuming moves during a drag stops the gesture detector from also
                            // scrolling the timeline.
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // A finger scroll only changes the view locally; the presenter gets the final
                    // time once, when the finger lifts.
                    if (scrolling) {
                        Timber.d("scroll ended")
                        scrolling = false
                        listener?.seekTo(currentTime)
                    }
                    // Clearing the mode here also ends an edge selection made through the date
                    // tap.
                    dragMode = ExportIntervalEdge.NONE
                }
            }

            // Both the gesture detector and the scale detector see every event.
            val gestureHandled = gestureDetector.onTouchEvent(event)
            val scaleHandled = mScaleDetector.onTouchEvent(event)
            if (!gestureHandled &&
                !scaleHandled
            ) {

                return false
            }

            return true
        }
    }

    /**
     * Spreads a zoom of total size scale over the animation. Each frame applies scale times the
     * change in fraction since the previous frame, so the increments add up to scale. Example:
     * with scale -0.3 and frames at 0.25 and 0.6, the steps are -0.075 and then -0.105.
     */
    private inner class ZoomAnimatorListener : ValueAnimator.AnimatorUpdateListener {
        private var lastFraction = 0f
        private var focusTime: Long = 0
        private var scale = 0f

        /**
         * Must be called before start; resetting lastFraction keeps the first frame from measuring
         * against the previous run's position.
         */
        fun setZoom(zoomScale: Float, focus: Long) {
            focusTime = focus
            scale = zoomScale
            lastFraction = 0f
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedValue as Float
            val delta = scale * abs(fraction - lastFraction)
            // applyZoom can refuse a step at the zoom limits, and a refused step is not retried.
            applyZoom(delta.toDouble(), focusTime)
            lastFraction = fraction
        }
    }

    /**
     * Slides the visible window so that it starts at the animated value, keeps its length and is
     * published again.
     */
    private inner class ScrollAnimatorListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            visibleInterval.set(value.toLong(),
                value.toLong() + visibleInterval.length)
            Timber.v("visibleInterval: $visibleInterval")
            refreshVisibleInterval()
        }
    }

    /**
     * Glides the cursor toward a tapped time: seekStart is the whole distance, and each frame adds
     * its share of it to currentTime. Example: with the cursor at 100,000 and a tap at 130,000,
     * seekStart is 30,000, and a frame that moves the fraction from 0 to 0.5 adds 15,000.
     */
    private inner class IntervalAnimatorListener : ValueAnimator.AnimatorUpdateListener {
        private var seekStart: Long = 0
        private var lastFraction = 0f

        fun setSeekStart(start: Long) {
            Timber.d("init: ${start / 1000}")
            seekStart = start
            lastFraction = 0f
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedValue as Float

            val seekDelta = abs(fraction - lastFraction)
            // Each increment is rounded, so the sum can finish a few milliseconds off the target,
            // and setCurrentTime2 may coerce the steps at the archive ends.
            val time = currentTime + (seekStart * seekDelta).roundToLong()
            setCurrentTime2(time)
            lastFraction = fraction
        }
    }

    /**
     * Every callback except onDown does nothing and reports unhandled outside archive mode.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            // A touch stops a running fling; returning true is what lets the detector deliver the
            // scroll, tap and fling callbacks that follow.
            scroller.forceFinished(true)
            Timber.d("onDown")
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (!archiveMode) {
                return false
            }
            handleTap(e.x)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (!archiveMode) {
                return false
            }
            // Only mostly horizontal drags move the timeline; mostly vertical ones are consumed
            // with no effect.
            if (abs(distanceX) > abs(distanceY)) {
                // Setting scrolling makes setCurrentTime ignore presenter updates until ACTION_UP
                // sends the final seek.
                scrolling = true
                scrollBy(distanceX)
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!archiveMode) {
                return false
            }
            handleDoubleTap(e.x)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (!archiveMode) {
                return false
            }
            handleFling(e2!!, velocityX)
            return true
        }
    }

    /**
     * Turns a pinch into an applyZoom step around the time under the focus point. Spreading the
     * fingers gives a scaleFactor above 1 and so a negative delta; pinching gives a positive one.
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val delta = (1 - detector.scaleFactor).toDouble()
            // When applyZoom refuses the step, returning false makes the detector keep
            // accumulating the factor instead of starting again from 1.
            return applyZoom(delta, xToTime(detector.focusX))
        }
    }

    /**
     * Seeks the presenter at once, then animates the local cursor there over 300 ms. The animator
     * is cancelled first, so a tap during an earlier glide starts again from the current cursor.
     */
    private fun handleTap(x: Float) {
        Timber.d("onClick: $x")
        archiveMode = true
        val time = xToTime(x)
        listener?.seekTo(time)
        intervalAnimator.cancel()
        intervalAnimator.setFloatValues(0f, 1f)
        intervalListener.setSeekStart(time - currentTime)
        intervalAnimator.start()
    }

    private fun handleDoubleTap(x: Float): Boolean {
        val time = xToTime(x)
        // A one-second zoom by -0.3, the same sign a spreading pinch produces, centred on the
        // tapped time.
        animateZoom(1000f, -0.3f, time)
        return true
    }

    /**
     * Starts a Scroller fling from 0 whose positions computeScroll turns into scrollBy deltas. The
     * velocity is negated so the fling keeps the direction of the drag before it, and travel is
     * capped at ten ruler widths either way.
     */
    private fun handleFling(e: MotionEvent, velocityX: Float) {
        Timber.d("onFling x=${e.x} v=$velocityX")
        scrolling = false
        val velSign = sign(velocityX)
        scroller.fling(0,
            0,
            -velocityX.toInt(),
            0,
            -findViewById<Ruler>(R.id.view_ruler).getBounds().width() * 10,
            findViewById<Ruler>(R.id.view_ruler).getBounds().width() * 10,
            0,
            0)
        // Requesting a frame makes computeScroll run and read the first fling position.
        postInvalidateOnAnimation()
    }

    /**
     * Tries the zoom on a copy and commits it only if the window stays at least 10 seconds long
     * and under three times the archive length. Example: with a one-hour archive, any window of
     * 10,800,000 ms or more is refused and false is returned.
     */
    private fun applyZoom(delta: Double, focus: Long): Boolean {
        val test = TimeInterval(visibleInterval)
        test.scale(delta, focus)

        if (test.length < 10_000 ||
            test.length >= totalInterval.length * 3) {

            return false
        }
        visibleInterval.set(test)
        refreshVisibleInterval()
        return true
    }

    private fun updateTimeLabels(time: Long) {
        val t2 = DateTime.forInstant(time, TimeZone.getDefault())
        // The time text is rounded to the nearest whole second before it is formatted, so
        // 12,345,678 ms shows as 12,346,000; the date label uses the unrounded value.
        val timeText = timeFormat.format(
            Date(
                (
                    (
                        t2.getMilliseconds(TimeZone.getDefault()).toDouble() / 1_000.0
                    ).roundToLong().toDouble() * 1_000.0
                ).roundToLong()
            )
        )
        val dateText = dateFormat.format(Date(t2.getMilliseconds(TimeZone.getDefault())))
        findViewById<TextView>(R.id.label_hh_mm).text = timeText
        findViewById<TextView>(R.id.tvTimeCompact).text = timeText
        findViewById<TextView>(R.id.text_date).text = dateText
    }

    /**
     * Enters interval editing: it shows the export controls, asks the presenter to zoomIn and
     * reset, then places the cursor, a 60-second viewport and a 20-second export selection around
     * the cursor.
     */
    fun showFullsize() {
        intervalEditing = true
        applyConstraints(constraintsDefault)

        findViewById<RelativeLayout>(R.id.layCompact).visibility = GONE
        findViewById<ConstraintLayout>(R.id.layFullsize).visibility = VISIBLE

        findViewById<ImageButton>(R.id.btnIntervalStart).visibility = VISIBLE
        findViewById<ImageButton>(R.id.btnIntervalEnd).visibility = VISIBLE
        findViewById<ArchiveSwitch>(R.id.stateSwitch).visibility = INVISIBLE
        findViewById<LinearLayout>(R.id.layExportControl).visibility = VISIBLE
        findViewById<ToggleButton>(R.id.btnMic).visibility = GONE
        findViewById<ToggleButton>(R.id.btnSpeaker).visibility = GONE

        listener?.zoomIn()
        listener?.reset()

        val default = currentTime
        val min = totalInterval.begin + 10_000
        val max = totalInterval.end - 10_000
        // Keeps the cursor 10 s inside each archive end; coerceIn throws when the archive is
        // shorter than 20 s. Example: an archive from 0 to 100,000 with the cursor at 5,000 gives
        // time 10,000, viewport -20,000 to 40,000 and export 0 to 20,000.
        val time = default.coerceIn(min, max)

        listener?.seekTo(time)
        setCurrentTime2(time)

        val viewport = TimeInterval.create(time - 30_000, time + 30_000)

        visibleInterval.set(viewport)
        findViewById<Ruler>(R.id.view_ruler).setViewport(viewport)

        exportInterval.set(time - 10_000, time + 10_000)

        findViewById<Ruler>(R.id.view_ruler).also {
            it.setExportInterval(exportInterval)
        }
        updateTimeLabels(exportInterval.begin)
        updateExportLabel(exportInterval)
    }

    /**
     * Runs during drawing. While the scroller still has an offset, each frame applies the new
     * delta through scrollBy and asks for another frame. On the first frame after the scroller
     * stops, flinging is cleared and the presenter gets the final time once.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            flinging = true
            // Clearing scrolling here leaves flinging as the only flag that blocks presenter
            // updates during the fling.
            scrolling = false
            val dx = scroller.currX - lastScrollX
            lastScrollX = scroller.currX

            scrollBy(dx.toFloat())
        } else if (flinging) {
            flinging = false
            lastScrollX = 0
            Timber.d("scroll finished. computeScrollOffset==false")
            listener?.seekTo(currentTime)
        }
        if (!scroller.isFinished) {
            postInvalidateOnAnimation()
        }
    }

    /**
     * Moves the cursor by dx pixels: the current time becomes an x position, is shifted, and turns
     * back into a time through xToTime. A positive dx, from a finger moving left, moves time
     * forward.
     */
    private fun scrollBy(dx: Float) {
        if (live) {
            listener?.seekTo(currentTime)
        }

        val x = findViewById<Ruler>(R.id.view_ruler).timeToX(currentTime) + dx
        val time = xToTime(x)
        setCurrentTime2(time)
    }

    /**
     * Moves one export edge to time, and if the selection would become shorter than
     * minExportLength, pushes the other edge away. Example: moving begin to 100,000 while end is
     * at 101,000 sets end to 103,000.
     */
    private fun setExportIntervalEdge(time: Long, edge: ExportIntervalEdge) {
        when (edge) {
            ExportIntervalEdge.START -> {
                exportInterval.begin = time
                exportInterval.end = exportInterval.end.coerceAtLeast(
                    exportInterval.begin + minExportLength)
            }

            ExportIntervalEdge.END -> {
                exportInterval.end = time
                exportInterval.begin = exportInterval.begin.coerceAtMost(
                    exportInterval.end - minExportLength)
            }

            // NONE returns before any label or ruler update.
            ExportIntervalEdge.NONE -> return
        }

        Timber.i("setExportIntervalEdge ${Date(time)}, $edge")

        updateTimeLabels(exportInterval.begin)
        updateExportLabel(exportInterval)
        findViewById<Ruler>(R.id.view_ruler).also {
            it.setExportInterval(exportInterval)
        }
    }

    private fun refreshVisibleInterval() {
        val ruler = findViewById<Ruler>(R.id.view_ruler)
        ruler.setViewport(visibleInterval)
        listener?.setInterval(visibleInterval)
    }

    /**
     * Maps a ruler x position linearly to a time across visibleInterval. Example: with a ruler
     * 1000 wide and a 60,000 ms window starting at T, x 250 maps to T + 15,000.
     */
    private fun xToTime(x: Float): Long {
        val ratio = x.toDouble() / findViewById<Ruler>(R.id.view_ruler).getBounds().width()
        return (visibleInterval.length * ratio).roundToLong() + visibleInterval.begin
    }

    /**
     * Coerces the cursor, then centres the visible window on the new time if the window, shifted
     * by the same amount, would still overlap the archive; otherwise the window stays put. The
     * ruler cursor and the labels follow either way.
     */
    private fun setCurrentTime2(time: Long) {
        val prevTime = currentTime
        currentTime = totalInterval.coerceInclude(time)
        val timeDelta = currentTime - prevTime

        val movedInterval = visibleInterval.moved(timeDelta)
        if (movedInterval.intersects(totalInterval)) {
            val half = visibleInterval.length / 2
            visibleInterval.set(time - half, time + half)

            refreshVisibleInterval()
        }

        findViewById<Ruler>(R.id.view_ruler).setCurrentTime(time)

        updateTimeLabels(time)
    }

    /**
     * Animates the full-size layout into the given constraint set over 500 ms;
     * beginDelayedTransition must come before applyTo so that the change is captured.
     */
    private fun applyConstraints(constraints: ConstraintSet) {
        val transition = AutoTransition().apply {
            setDuration(500L)
        }
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.layFullsize), transition)
        constraints.applyTo(findViewById<ConstraintLayout>(R.id.layFullsize))
    }

    /**
     * Cancelling first stops a running zoom before its listener gets a new factor and focus.
     */
    private fun animateZoom(duration: Float, factor: Float, focus: Long) {
        zoomAnimator.cancel()
        zoomAnimator.setFloatValues(0f, 1f)
        zoomAnimator.duration = duration.toLong()
        zoomListener.setZoom(factor, focus)
        zoomAnimator.start()
    }

    /**
     * Shows the export length as a clock reading, with hours once it reaches an hour, and sends
     * the interval to the presenter for a preview. The length is read as a UTC instant and its
     * wall-clock fields are read again in the default zone, so the default-zone formatter prints
     * the UTC reading: 90,000 ms shows as 01:30.
     */
    private fun updateExportLabel(interval: TimeInterval) {
        val timeFormat = SimpleDateFormat(
            if (interval.length < 60 * 60 * 1_000) "mm:ss" else "HH:mm.ss", Locale.getDefault())

        val time = DateTime.forInstant(interval.length, utcZone).getMilliseconds(TimeZone.getDefault())
        findViewById<TextView>(R.id.export_interval_label).text = timeFormat.format(time)
        listener?.previewInterval(interval)
    }

    /**
     * Starts a 300 ms zoom only on a press, focused on the cursor when it is visible and on the
     * window centre otherwise. It always returns false, which leaves the event to the button's own
     * handling.
     */
    private fun handleZoomTouch(event: MotionEvent, factor: Float): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val focus = if (visibleInterval.contains(currentTime)) currentTime else visibleInterval.center
        animateZoom(300f, factor, focus)
        return false
    }

    /**
     * Loading ranges are posted to the view's queue, so presenter calls reach the ruler on the UI
     * thread.
     */
    override fun showEmpty() {
        post { findViewById<Ruler>(R.id.view_ruler).setLoadingInterval(TimeInterval.empty()) }
    }

    /**
     * Sets the window without reporting it back through setInterval, unlike
     * refreshVisibleInterval.
     */
    override fun showInterval(interval: TimeInterval) {
        visibleInterval.set(interval)
        findViewById<Ruler>(R.id.view_ruler).setViewport(interval)
    }

    override fun showPreviewInterval(loadingInterval: TimeInterval) {
        post { findViewById<Ruler>(R.id.view_ruler).setLoadingInterval(loadingInterval) }
    }

    override fun showSelection(interval: TimeInterval) {
        findViewById<Ruler>(R.id.view_ruler).setViewInterval(interval)
    }

    /**
     * Enters live playback: the play buttons show pause, any slide of the window stops, and the
     * compact live label blinks when archive mode is off.
     */
    override fun clearSelection() {
        live = true
        findViewById<ImageButton>(R.id.btnPlay).setImageResource(R.drawable.ic_outline_pause_circle)
        findViewById<ImageButton>(R.id.btnPlayArchiveCompact).setImageResource(R.drawable.ic_outline_pause_circle)
        scrollAnimator.cancel()
        if (compact && !archiveMode) {
            findViewById<TextView>(R.id.live_label).startAnimation(animationLiveBtnBlinking)
        }
    }

    /**
     * Records the preferred layout and reapplies constraints only in archive mode. With interval
     * editing on, it rebuilds the editing state through showFullsize, which also seeks the
     * presenter.
     */
    fun updateLayoutMode(mode: Boolean) {
        liveLayout = mode
        if (liveLayout &&
            archiveMode
        ) {
            applyConstraints(constraintsLive)
        } else if (archiveMode && intervalEditing) {
            showFullsize()
        } else if (archiveMode) {
            applyConstraints(constraintsDefault)
        }
    }

    fun setCompact(mode: Boolean) {
        compact = mode
        findViewById<ConstraintLayout>(R.id.layFullsize).visibility = if (mode) GONE else VISIBLE
        findViewById<RelativeLayout>(R.id.layCompact).visibility = if (mode) VISIBLE else GONE
    }

    /**
     * Leaves archive mode; the guard makes repeated calls, such as from the switch listener, do
     * nothing.
     */
    override fun hideError() {
        if (!archiveMode) {
            return
        }
        archiveMode = false
        intervalEditing = false
        applyConstraints(constraintsArchive)

        findViewById<Ruler>(R.id.view_ruler).compact = true
        findViewById<ArchiveSwitch>(R.id.stateSwitch).setChecked(true)
    }

    /**
     * Enters archive mode with an empty export selection and the export controls hidden; it does
     * nothing if archive mode is already on.
     */
    override fun showRetry() {
        if (archiveMode) {
            return
        }
        archiveMode = true
        intervalEditing = false
        applyConstraints(if (liveLayout) constraintsLive else constraintsDefault)
        listener?.setTimelineEnabled(true)
        if (compact) {
            findViewById<TextView>(R.id.live_label).clearAnimation()
        }
        findViewById<ArchiveSwitch>(R.id.stateSwitch).setChecked(false)
        findViewById<Ruler>(R.id.view_ruler).compact = false
        exportInterval.set(TimeInterval.empty())
        findViewById<Ruler>(R.id.view_ruler).also {
            it.setExportInterval(TimeInterval.empty())
        }
        findViewById<ArchiveSwitch>(R.id.stateSwitch).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.layExportControl).visibility = GONE
        findViewById<ImageButton>(R.id.btnIntervalStart).visibility = GONE
        findViewById<ImageButton>(R.id.btnIntervalEnd).visibility = GONE
    }

    /**
     * The baseline sits one default inset above the top edge of the state switch.
     */
    override fun getBaseline(): Int {
        val toggleY = findViewById<ArchiveSwitch>(R.id.stateSwitch).top.toFloat()
        val dp16 = resources.getDimension(R.dimen.inset_default)
        return (toggleY - dp16).toInt()
    }

    /**
     * Presenter time updates are ignored during a drag or fling; while an export edge is selected,
     * they move that edge instead of the cursor.
     */
    override fun setCurrentTime(time: Long) {
        if (flinging || scrolling) {
            return
        }
        when (dragMode) {
            ExportIntervalEdge.NONE -> setCurrentTime2(time)
            else -> setExportIntervalEdge(time, dragMode)
        }
    }

    override fun toString(): String {
        return String.format("time: %s, %s",
            findViewById<Ruler>(R.id.view_ruler).formatTimeLabel(currentTime),
            totalInterval.toString())
    }

    override fun getTimeUnit(): TimeScale {
        return findViewById<Ruler>(R.id.view_ruler).visibleLevel
    }

    override fun getPixelDuration(): Long {
        return findViewById<Ruler>(R.id.view_ruler).pixelDuration
    }

    override fun setTimeUnit(value: TimeScale) {
        findViewById<Ruler>(R.id.view_ruler).setVisibleLevel(value)
    }

    /**
     * Wires every control and captures the constraint sets. It runs only when this view is
     * inflated from XML, after the constructor has inflated the children.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The hold buttons zoom on press and return false, so the button still handles the touch
        // itself.
        findViewById<ImageButton>(R.id.left_hold_button).setOnTouchListener { _, event ->
            handleZoomTouch(event, zoomFactor)
            false
        }
        findViewById<ImageButton>(R.id.right_hold_button).setOnTouchListener { _, event ->
            handleZoomTouch(event, -zoomFactor)
            false
        }
        findViewById<ImageButton>(R.id.btnPlay).setOnClickAction {
            if (live) {
                listener?.reset()
            } else {
                listener?.showLoading()
            }
        }
        // With an export selection present, tapping the date selects its START edge, so later
        // setCurrentTime calls move that edge until a ruler ACTION_UP clears it.
        findViewById<LinearLayout>(R.id.layDateTime).setOnClickAction {
            if (exportInterval.isEmpty()) {
                listener?.scrollToTime(currentTime)
            } else {
                dragMode = ExportIntervalEdge.START
                listener?.scrollToTime(exportInterval.begin)
            }
        }

        // Speed steps update the label and send the controller's factor to the presenter.
        findViewById<ImageButton>(R.id.btnSpeedUp).setOnClickAction {
            speedController.increaseZoom()
            findViewById<TextView>(R.id.view_selected_speed).text = speedController.labelAt()
            listener?.setZoomIndex(speedController.factorAt())
        }
        findViewById<ImageButton>(R.id.btnSpeedDown).setOnClickAction {
            speedController.decreaseZoom()
            findViewById<TextView>(R.id.view_selected_speed).text = speedController.labelAt()
            listener?.setZoomIndex(speedController.factorAt())
        }
        findViewById<ImageButton>(R.id.btnPlayLiveCompact).setOnClickAction {
            listener?.hideLoading()
            listener?.showLoading()
        }
        findViewById<ImageButton>(R.id.btnPlayArchiveCompact).setOnClickAction {
            listener?.zoomIn()
            if (live) {
                listener?.reset()
            } else {
                listener?.showLoading()
            }
        }
        findViewById<TextView>(R.id.tvTimeCompact).setOnClickAction {
            listener?.scrollToTime(currentTime)
        }
        // These buttons step ten seconds from the cursor; the step buttons below do the same.
        findViewById<ImageButton>(R.id.btnTimePrev).setOnClickAction {
            listener?.seekTo(currentTime - 10_000L)
        }
        findViewById<ImageButton>(R.id.btnTimeNext).setOnClickAction {
            listener?.seekTo(currentTime + 10_000L)
        }
        findViewById<ImageButton>(R.id.btnPrevInterval).setOnClickAction {
            listener?.previousInterval()
        }
        findViewById<ImageButton>(R.id.btnNextInterval).setOnClickAction {
            listener?.nextInterval()
        }
        findViewById<ImageButton>(R.id.btnStepBackward).setOnClickAction {
            listener?.seekTo(currentTime - 10_000L)
        }
        findViewById<ImageButton>(R.id.btnStepForward).setOnClickAction {
            listener?.seekTo(currentTime + 10_000L)
        }
        findViewById<ImageButton>(R.id.btnIntervalPrev).setOnClickAction {
            listener?.previousInterval()
        }
        findViewById<ImageButton>(R.id.btnIntervalNext).setOnClickAction {
            listener?.nextInterval()
        }
        // Checking the switch leaves archive mode through hideError; unchecking it enters archive
        // mode through showRetry.
        findViewById<ArchiveSwitch>(R.id.stateSwitch).setOnToggleListener { b ->
            if (b) {
                hideError()
                listener?.hideLoading()
                listener?.showLoading()
            } else {
                showRetry()
                listener?.zoomIn()
                listener?.reset()
            }
        }

        // The default set has to be cloned before the archive set is applied, or it would capture
        // the archive layout; the view then starts in the archive arrangement.
        constraintsDefault.clone(findViewById<ConstraintLayout>(R.id.layFullsize))
        constraintsLive.load(context, R.layout.timeline_layout_live)
        constraintsArchive.load(context, R.layout.timeline_layout_archive)
        constraintsArchive.applyTo(findViewById<ConstraintLayout>(R.id.layFullsize))

        // Each button sets one export edge at the cursor and keeps the minimum length.
        findViewById<ImageButton>(R.id.btnIntervalStart).setOnClickAction {
            setExportIntervalEdge(currentTime, ExportIntervalEdge.START)
        }
        findViewById<ImageButton>(R.id.btnIntervalEnd).setOnClickAction {
            setExportIntervalEdge(currentTime, ExportIntervalEdge.END)
        }
        findViewById<ImageButton>(R.id.btnStartExport).setOnClickAction {
            listener?.startExport(exportInterval)
        }
    }
    override fun setIntervals(intervals: List<TimeInterval>) {
        findViewById<Ruler>(R.id.view_ruler).setArchiveIntervals(intervals)
    }
    override fun hideIntervals() {
        live = false
        findViewById<TextView>(R.id.live_label).clearAnimation()
        findViewById<ImageButton>(R.id.btnPlay).setImageResource(R.drawable.ic_outline_play_circle)
        findViewById<ImageButton>(R.id.btnPlayArchiveCompact).setImageResource(R.drawable.ic_outline_play_circle)
    }
    /**
     * Stores the archive range, which bounds the cursor and the zoom, and enables the state switch
     * only when the range is not empty.
     */
    override fun showArchiveInterval(timeInterval: TimeInterval) {
        totalInterval.set(timeInterval)
        findViewById<Ruler>(R.id.view_ruler).setArchiveInterval(timeInterval)
        findViewById<ArchiveSwitch>(R.id.stateSwitch).setEnabled(!timeInterval.isEmpty())
        findViewById<ArchiveSwitch>(R.id.stateSwitch).setArchived(!timeInterval.isEmpty())
    }

    // Static entry points for the Java helpers (FlingEndListener, TimelineTouchListener).
    companion object {
        @JvmStatic fun getCurrentTime(view: TimelineView): Long = view.currentTime
        /**
         * Both return the result of handleZoomTouch, which is always false.
         */
        @JvmStatic fun onZoomOutTouch(view: TimelineView, v: View, event: MotionEvent) = view.handleZoomTouch(event, view.zoomFactor)
        @JvmStatic fun onZoomInTouch(view: TimelineView, v: View, event: MotionEvent) = view.handleZoomTouch(event, -view.zoomFactor)
    }
}
