/*
 * A two-position switch built from an inflated layout with two titles, two icons, two alternate
 * icons and a sliding knob. setChecked cross-fades these views and slides the knob. onLayout
 * applies the checked look once without animation, to match the initial `checked = true`.
 * setArchived changes the styling and, while archiving is off, holds the switch checked. toggle
 * flips the state, notifies the listener and ignores input for one animation duration.
 */
package com.pelrafen.an3.views

import timber.log.Timber
import app.util.ToggleClickListener
import com.pelrafen.an3.R

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class ArchiveSwitch(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), Checkable {

    /**
     * These lookups are nullable, so a layout without one of these ids turns every update of that
     * view into a no-op through the `?.` calls.
     */
    private val titleLeft: TextView? by lazy { findViewById<TextView>(R.id.titleLeft) }
    private val titleRight: TextView? by lazy { findViewById<TextView>(R.id.titleRight) }

    private val iconLeft: ImageView? by lazy { findViewById<ImageView>(R.id.ivLeft) }
    private val iconRight: ImageView? by lazy { findViewById<ImageView>(R.id.ivRight) }

    private val iconLeftAlt: ImageView? by lazy { findViewById<ImageView>(R.id.ivLeftAlt) }
    private val iconRightAlt: ImageView? by lazy { findViewById<ImageView>(R.id.ivRightAlt) }

    /**
     * Unlike the other views, this one is non-null, so the inflated layout must contain
     * switchButton.
     */
    private val toggle: ViewGroup by lazy { findViewById<ViewGroup>(R.id.switchButton) }

    private var onToggleListener: ((Boolean) -> Unit)? = null

    /**
     * Starts true to match the checked look that onLayout applies on the first pass.
     */
    private var checked = true

    override fun isChecked(): Boolean = checked

    /**
     * Each pair of views fades in opposite directions, so only one title and one icon of each pair
     * stay visible. The animations use the views' default animator durations.
     */
    override fun setChecked(value: Boolean) {
        // the state is forced to checked while the archive is disabled, the animation follows the stored state
        checked = value || !enabledState
        titleLeft?.animate()?.alpha(if (checked) 0f else 1f)
        titleRight?.animate()?.alpha(if (!checked) 0f else 1f)
        iconRightAlt?.animate()?.alpha(if (checked) 0f else 1f)
        iconLeftAlt?.animate()?.alpha(if (!checked) 0f else 1f)
        iconLeft?.animate()?.alpha(if (!checked) 0f else 1f)
        iconRight?.animate()?.alpha(if (checked) 0f else 1f)
        // The knob's checked offset puts it at the right end, less a small margin. For example,
        // width 200, knob 80 and margin 4 give 116 px when checked and 0 when unchecked.
        val b = measuredWidth - toggle.measuredWidth - context.resources.getDimensionPixelSize(R.dimen.margin_extra_small)
        toggle.animate()?.translationX(if (checked) b.toFloat() else 0f)
    }

    /**
     * Guards onLayout so the initial visuals are set only on the first layout pass and later
     * passes keep the animated state.
     */
    private var laidOut = false

    /**
     * Read by setChecked, which coerces the state to checked while this is false.
     */
    private var enabledState = true

    init {
        // Screen width in dp is computed only for logging.
        val widthDp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        Timber.v("screen sizeW = $widthDp")
        inflate(context, R.layout.layout_archive_switch, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ArchiveSwitch)
        titleLeft?.text = a.getText(R.styleable.ArchiveSwitch_archiveSwitchTextLeft)
        titleRight?.text = a.getText(R.styleable.ArchiveSwitch_archiveSwitchTextRight)

        // Each alternate icon takes the opposite resource of the icon on its side, so every side
        // can fade between the on and off images.
        iconLeft?.setImageResource(a.getResourceId(R.styleable.ArchiveSwitch_archiveSwitchIconOn, R.drawable.check))
        iconRight?.setImageResource(a.getResourceId(R.styleable.ArchiveSwitch_archiveSwitchIconOff, R.drawable.uncheck))

        iconLeftAlt?.setImageResource(a.getResourceId(R.styleable.ArchiveSwitch_archiveSwitchIconOff, R.drawable.uncheck))
        iconRightAlt?.setImageResource(a.getResourceId(R.styleable.ArchiveSwitch_archiveSwitchIconOn, R.drawable.check))

        // The TypedArray must be recycled after its values are read.
        a.recycle()
        setOnClickListener(ToggleClickListener(this))
    }

    /**
     * Re-applies setChecked(true) when currently checked, so the knob and fades are replayed under
     * the new state. The enabled branch uses the switch3 background, a white left icon and a
     * right-aligned title. The disabled branch replaces the right title with switchDefault,
     * centres it, uses switch5 and tints the left icon with the theme's colorControlNormal.
     */
    fun setArchived(archiveEnabled: Boolean) {
        enabledState = archiveEnabled
        if (checked) {
            setChecked(true)
        }
        if (archiveEnabled) {
            val dimension = resources.getDimension(R.dimen.toggle_end_margin_width)
            toggle.background = resources.getDrawable(R.drawable.switch3, context.theme)
            iconLeft?.setColorFilter(resources.getColor(android.R.color.white))
            titleRight?.gravity = Gravity.RIGHT
            titleRight?.setPadding(0, 0, dimension.toInt(), 0)
        } else {
            titleRight?.setText(R.string.switchDefault)
            titleRight?.setPadding(0, 0, 0, 0)
            titleRight?.gravity = Gravity.CENTER_HORIZONTAL
            toggle.background = resources.getDrawable(R.drawable.switch5, context.theme)
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true)
            iconLeft?.setColorFilter(typedValue.data)
        }
    }

    /**
     * The listener receives the coerced state. While archiving is off, checked stays true: for
     * example, true toggled gives `false || true`. The view is then disabled for the view's own
     * animator duration, so repeated clicks cannot start a new flip until that delay ends.
     */
    override fun toggle() {
        setChecked(!checked)
        onToggleListener?.invoke(checked)
        isEnabled = false
        val delayMillis = animate().duration
        postDelayed({
            isEnabled = true
        }, delayMillis)
    }

    /**
     * Runs the unanimated equivalent of setChecked(true) once the measured widths exist, because
     * the knob offset needs them.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (laidOut) return
        laidOut = true
        titleLeft?.alpha = 0f
        titleRight?.alpha = 1f
        iconRightAlt?.alpha = 0f
        iconLeftAlt?.alpha = 1f
        iconLeft?.alpha = 1f
        iconRight?.alpha = 0f
        val b = measuredWidth - toggle.measuredWidth - context.resources.getDimensionPixelSize(R.dimen.margin_extra_small)
        toggle.translationX = b.toFloat()
    }

    fun setOnToggleListener(listener: ((Boolean) -> Unit)?) {
        onToggleListener = listener
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
