/*
 * Binds a camera pan/tilt/zoom control panel to a PtzPresenter and logs each user action to an
 * AnalyticsTracker. Radio buttons pick one of four pages through showPtzMode. On the gestures
 * page, a second set of radios picks point move, area zoom or zoom out through showPtzPage.
 * Joystick drags, taps on the gestures page, drawn zoom rectangles and preset chips become
 * presenter calls, and the presenter calls back through the PtzView overrides to show or hide
 * pages, dimensions, auto buttons and presets. The rectangle stored by setPreviewRect is shared
 * state: the tap handler turns screen coordinates into fractions of it, so taps miss until it is
 * set.
 */
package ptz.control

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.afollestad.materialdialogs.MaterialDialog as DialogBuilder
import com.afollestad.materialdialogs.ModalDialog as DialogStyle
import app.format.AnalyticsTracker
import app.format.setOnClickAction
import app.shared.EnumOrdinalMaps
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice as listItemsSingleChoice2
import com.pelrafen.an3.R
import com.pelrafen.an3.api.common.PtzCommand
import com.pelrafen.an3.api.common.PtzMoveMode
import com.pelrafen.an3.views.DraggableView
import com.pelrafen.an3.views.Joystick
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlin.math.sign
import timber.log.Timber

/**
 * Every child view is looked up and wired while the properties initialise, in declaration order;
 * listeners only read views declared later when they fire at runtime.
 */
class PtzControlsView(
    ptzContolls: View,
    val presenter: PtzPresenter,
    val analytics: AnalyticsTracker
) : PtzView {

    private val pagesContainer = ptzContolls.findViewById<ViewGroup>(R.id.ptzControllsPages)
    /**
     * All four joysticks start in mode 1; only the move joystick is later switched, by
     * toggleSpeedMode or showUnsupportedNotice.
     */
    private val joystick = ptzContolls.findViewById<Joystick>(R.id.joystick).apply {
        setListener(MoveDragListener())
        setMode(1)
    }
    private val joystickZoom = ptzContolls.findViewById<Joystick>(R.id.jskZoom).apply {
        setListener(ZoomDragListener())
        setMode(1)
    }
    private val joystickIris = ptzContolls.findViewById<Joystick>(R.id.jskIris).apply {
        setListener(IrisDragListener())
        setMode(1)
    }
    private val joystickFocus = ptzContolls.findViewById<Joystick>(R.id.jskFocus).apply {
        setListener(FocusDragListener())
        setMode(1)
    }
    /**
     * Reacts only when checked; an unchecking call, including the false written by setPageRadio,
     * is ignored.
     */
    private val rbModeJoystick = ptzContolls.findViewById<RadioButton>(R.id.rbModeJoystick).apply {
        setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzMode(PtzPage.Joystick)
        }
    }
    private val rbModeAxises = ptzContolls.findViewById<RadioButton>(R.id.rbModeAxises).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzMode(PtzPage.Axises)
        }
    }
    private val rbModeGestures = ptzContolls.findViewById<RadioButton>(R.id.rbModeGestures).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzMode(PtzPage.Gestures)
        }
    }
    private val rbModePresets = ptzContolls.findViewById<RadioButton>(R.id.rbModePresets).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzMode(PtzPage.Presets)
        }
    }
    /**
     * The three gesture radios pass ids 1, 2 and 3 to showPtzPage.
     */
    private val rbPointMove = ptzContolls.findViewById<RadioButton>(R.id.rbPointMove).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzPage(1)
        }
    }
    private val rbAreaZoom = ptzContolls.findViewById<RadioButton>(R.id.rbAreaZoom).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzPage(2)
        }
    }
    private val rbZoomOut = ptzContolls.findViewById<RadioButton>(R.id.rbZoomOut).apply {
        this.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                showPtzPage(3)
        }
    }
    private val joystickPage = ptzContolls.findViewById<ViewGroup>(R.id.layPageJoystick)
    private val axisesPage = ptzContolls.findViewById<ViewGroup>(R.id.layPageAxises)
    private val gesturesPage = ptzContolls.findViewById<ViewGroup>(R.id.layPageGestures)
    private val presetsPage = ptzContolls.findViewById<ViewGroup>(R.id.layPagePresets)
    private val zoomLayout = ptzContolls.findViewById<ViewGroup>(R.id.layZoom)
    private val irisLayout = ptzContolls.findViewById<ViewGroup>(R.id.layIris)
    private val focusLayout = ptzContolls.findViewById<ViewGroup>(R.id.layFocus)
    private val autoIrisButton = ptzContolls.findViewById<TextView>(R.id.btnAutoIris).apply {
        setOnClickAction {
            presenter.autoMove(PtzCommand.iris)
            analytics.logPtzAction("auto iris click")
        }
    }
    private val autoFocusButton = ptzContolls.findViewById<TextView>(R.id.btnAutoFocus).apply {
        setOnClickAction {
            presenter.autoMove(PtzCommand.focus)
            analytics.logPtzAction("auto focus click")
        }
    }
    private val presetsGroup = ptzContolls.findViewById<ChipGroup>(R.id.cgPresets)
    private val moveModesButton = ptzContolls.findViewById<ImageButton>(R.id.btnMoveModes).apply {
        setOnClickAction {
            presenter.showMoveModes()
            analytics.logPtzAction("move modes click")
        }
    }
    /**
     * Called with the rectangle the user drew; it sends left, top, width and height, then unchecks
     * area zoom. Because the radio listeners ignore false, the zoom area's visibility is left as
     * it is until showPtzPage or showPtzMode sets it again.
     */
    private val zoomAreaView = ptzContolls.findViewById<DraggableView>(R.id.zoomArea).apply {
        onRectChanged = {
            presenter.zoomArea2(
                it.left,
                it.top,
                it.width(),
                it.height()
            )
            rbAreaZoom.isChecked = false
            analytics.logPtzAction("zoom area")
        }
    }
    private val pointMoveView = ptzContolls.findViewById<View>(R.id.pointMoveView)
    /**
     * Handles only ACTION_DOWN while point move is checked; rawX and rawY are screen coordinates,
     * so imageBounds must be in screen coordinates too. Taps outside the bounds return false, so
     * the event can go on to other handlers.
     */
    private val gestureTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            var handled = false
            with(pointMoveView) {
                if (event.action == MotionEvent.ACTION_DOWN && rbPointMove.isChecked) {
                    // Logged on every qualifying press, before the bounds check.
                    analytics.logPtzAction("point zoom")
                    val x = event.rawX
                    val y = event.rawY
                    handled = imageBounds.contains(x.toInt(), y.toInt())
                    if (handled) {
                        // Converts the tap into a fraction of the preview, e.g. bounds left 100,
                        // width 800 and rawX 500 give xRel (500 − 100) / 800 = 0.5.
                        val xRel = (x - imageBounds.left) / imageBounds.width()
                        val yRel = (y - imageBounds.top) / imageBounds.height()
                        Timber.d("on point move: $xRel $yRel")
                        presenter.movePointTo(xRel, yRel)
                        analytics.logPtzAction("point move")
                        // The cast needs the marker's parent to be a FrameLayout. The margins
                        // centre the marker on the tap, e.g. x 500 and width 40 give a left margin
                        // of 480.
                        val lp = this.layoutParams as FrameLayout.LayoutParams
                        lp.setMargins(x.toInt() - this.width / 2, y.toInt() - this.height / 2, 0, 0)
                        this.layoutParams = lp
                        // The marker stays visible after the animation; onPointMoveFailed is what
                        // clears and hides it.
                        this.visibility = View.VISIBLE
                        val animation =
                            AnimationUtils.loadAnimation(this.context, R.anim.scale_in_fade_out)
                        this.startAnimation(animation)
                    }

                }
            }
            return handled
        }
    }
    private val joystickModeButton =
        ptzContolls.findViewById<ImageButton>(R.id.btnJoystickMode).apply {
            setOnClickAction { toggleSpeedMode() }
        }
    private val speedLayout = ptzContolls.findViewById<ViewGroup>(R.id.layPtzSpeed)
    private val speedText = ptzContolls.findViewById<TextView>(R.id.tvPtzSpeed)
    /**
     * Fires for programmatic changes as well as drags. Progress is shown as a percent and divided
     * by 100 for the joystick, e.g. 75 gives sensitivity 0.75.
     */
    private val speedBar = ptzContolls.findViewById<SeekBar>(R.id.sbPtzSpeed).apply {
        this.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                speedText.text = "$progress%"
                joystick.setSensitivity(progress / 100f)
                revealPages()
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
    /**
     * Starts empty, so no point-move tap is handled until setPreviewRect supplies bounds.
     */
    private var imageBounds: Rect = Rect()

    /**
     * Runs after all properties, so every view used by the listeners is already resolved.
     */
    init {
        gesturesPage.setOnTouchListener(gestureTouchListener)
        // Mirrors the joystick's sensitivity on the bar; toInt truncates, e.g. 0.755 becomes 75.
        // If this changes the progress, onProgressChanged writes 0.75 back and reveals the pages.
        speedBar.progress = (joystick.getSensitivity() * 100).toInt()
    }

    /**
     * The current mode's position comes from PtzMoveMode.values(), and the picked index is mapped
     * back through values() again, so list order follows enum declaration order.
     */
    override fun showMoveModeList(
        availableModes: List<PtzMoveMode>,
        current: PtzMoveMode
    ) {
        val modes = PtzMoveMode.values().toList()
        val currentIndex = modes.indexOf(current)
        val context = pagesContainer.context
        val modeNames = listOf(
            R.string.mode_joystick,
            R.string.ptz_speed
        ).map { context.getString(it) }

        DialogBuilder(context, DialogStyle)
            .title(R.string.title_ptz_move_mode)
            .listItemsSingleChoice2(null, modeNames, null, currentIndex) { _, index, _ ->
                presenter.setMoveMode(PtzMoveMode.values()[index])
            }
            .show()
    }

    /**
     * Wraps a lambda as a function object so the chip click can be passed to setOnClickAction; it
     * only forwards the call.
     */
    private class ChipClickAction(private val action: () -> Unit) : () -> Unit {
        override fun invoke() {
            action.invoke()
        }
    }

    // id: 1 = point move, 2 = area zoom, 3 = zoom out
    private fun showPtzPage(id: Int) {
        // The zoom rectangle is shown only for area zoom.
        zoomAreaView.isVisible = id == 2
        // Zoom out is an immediate action: it starts zooming, then unchecks its radio so it can be
        // picked again, and hides the zoom area.
        if (id == 3) {
            presenter.startZoomOut()
            rbZoomOut.isChecked = false
            zoomAreaView.isVisible = false
        }
        analytics.logPtzAction("show gestures page: ${EnumOrdinalMaps.zoomModeName(id)}")
    }

    /**
     * Hides and unchecks a disabled page radio. Setting false before the real value makes an
     * enabled radio fire its checked listener even if it was already checked, so showPtzMode runs
     * again for it.
     */
    private fun setPageRadio(button: RadioButton, isVisible: Boolean) {
        button.visibility = if (isVisible) View.VISIBLE else View.GONE
        button.isChecked = false
        button.isChecked = isVisible
    }

    /**
     * Shared joystick behaviour: a press brightens the pages, and a release stops camera motion
     * and schedules the pages to dim. Subclasses call super so the drag log stays.
     */
    private abstract inner class JoystickDragAdapter : Joystick.JoystickListener {
        override fun onDrag(degrees: Float, offset: Float) {
            Timber.d("joystick DRAG")
        }

        override fun onRelease() {
            Timber.d("joystick UP")
            presenter.cancelMove()
            dimPagesDelayed()
        }

        override fun onPress() {
            Timber.d("joystick DOWN")
            revealPages()
        }
    }

    private inner class MoveDragListener : JoystickDragAdapter() {
        override fun onDrag(degrees: Float, offset: Float) {
            super.onDrag(degrees, offset)
            presenter.moveJoystick(degrees, offset)
            analytics.logPtzAction("ptz move: degrees=$degrees, offset=$offset")
        }
    }

    private inner class ZoomDragListener : JoystickDragAdapter() {
        override fun onDrag(degrees: Float, offset: Float) {
            super.onDrag(degrees, offset)
            // The sign of the angle picks the direction and the offset the amount, e.g. degrees
            // −90 and offset 0.6 give −0.6. An angle of exactly 0 has sign 0, so it sends 0.
            presenter.zoom(degrees.sign * offset)
            analytics.logPtzAction("ptz zoom: degrees=$degrees, offset=$offset")
        }
    }

    private inner class IrisDragListener : JoystickDragAdapter() {
        override fun onDrag(degrees: Float, offset: Float) {
            super.onDrag(degrees, offset)
            // Same signed mapping as zoom, applied to iris.
            presenter.moveIris(degrees.sign * offset)
            analytics.logPtzAction("ptz iris: degrees=$degrees, offset=$offset")
        }
    }

    private inner class FocusDragListener : JoystickDragAdapter() {
        override fun onDrag(degrees: Float, offset: Float) {
            super.onDrag(degrees, offset)
            // Same signed mapping as zoom, applied to focus.
            presenter.focus(degrees.sign * offset)
            analytics.logPtzAction("ptz focus: degrees=$degrees, offset=$offset")
        }
    }

    /**
     * setStartDelay(0) matters because the view's animator keeps the 2000 ms delay left by
     * dimPagesDelayed; the new alpha animation replaces a pending dim.
     */
    private fun revealPages() {
        pagesContainer.clearAnimation()
        pagesContainer.animate()
            .alpha(0.9f)
            .setStartDelay(0)
            .setDuration(200)
            .start()
    }

    /**
     * Inflates with no parent, so layout params come from the later addView; the layout's root
     * must be a Chip for the cast to succeed.
     */
    private fun createChip(
        context: Context,
        text: String,
        isCheckable: Boolean,
        onClick: () -> Unit,
        onClose: () -> Unit
    ): Chip {
        return LayoutInflater.from(context).inflate(R.layout.chip_preset, null, false)
            .let {
                it as Chip
                it.text = text
                it.isCheckable = isCheckable
                it.setOnClickAction(ChipClickAction(onClick))
                it.setOnCloseIconClickListener { onClose.invoke() }

                it
            }
    }

    /**
     * Waits 2 s, then fades over 3 s to 0.2 alpha. Any reveal before then overrides it.
     */
    private fun dimPagesDelayed() {
        pagesContainer.clearAnimation()
        pagesContainer.animate()
            .alpha(0.2f)
            .setStartDelay(2000)
            .setDuration(3000)
            .start()
    }

    /**
     * Tells the presenter first, then shows exactly the chosen page and hides the other three.
     */
    private fun showPtzMode(page: PtzPage) {
        revealPages()
        presenter.onPageChosen(page)
        joystickPage.visibility = if (page == PtzPage.Joystick) View.VISIBLE else View.GONE
        axisesPage.visibility = if (page == PtzPage.Axises) View.VISIBLE else View.GONE
        gesturesPage.visibility = if (page == PtzPage.Gestures) View.VISIBLE else View.GONE
        presetsPage.visibility = if (page == PtzPage.Presets) View.VISIBLE else View.GONE
        // The zoom rectangle returns only on the gestures page with area zoom still checked.
        zoomAreaView.isVisible =
            rbAreaZoom.isChecked && page == PtzPage.Gestures
        analytics.logPtzAction("show controls page: ${page.name}")
    }

    override fun setMoveModesVisible(isVisible: Boolean) {
        moveModesButton.isVisible = isVisible
    }

    /**
     * PtzPage values not listed here return without changing anything.
     */
    override fun setPageEnabled(page: PtzPage, isEnabled: Boolean) {
        Timber.d("PTZ Page $page is enabled: $isEnabled")
        val target = when (page) {
            PtzPage.Joystick -> rbModeJoystick
            PtzPage.Axises -> rbModeAxises
            PtzPage.Gestures -> rbModeGestures
            PtzPage.Presets -> rbModePresets
            else -> return
        }
        setPageRadio(target, isEnabled)
    }

    override fun setPointAndAreaEnabled(pointMove: Boolean, areaZoom: Boolean) {
        rbPointMove.isVisible = pointMove
        rbAreaZoom.isVisible = areaZoom
        // Zoom out is offered only together with area zoom.
        rbZoomOut.isVisible = areaZoom
    }

    /**
     * The rectangle is kept as given, not copied, and also limits where the zoom area can be
     * dragged.
     */
    override fun setPreviewRect(rect: Rect) {
        Timber.i("setImageBounds: $rect")
        zoomAreaView.setMovementBounds(rect)
        imageBounds = rect
    }

    /**
     * Rebuilds every chip from scratch. Each chip's key goes to goPreset, and its close icon opens
     * the edit dialog for that entry.
     */
    override fun showPresets(presets: Map<Int, String>, edit: Boolean) {
        val context = presetsGroup.context
        presetsGroup.removeAllViews()
        for (entry in presets.entries) {
            val viewChip = createChip(
                context,
                entry.value,
                edit,
                { presenter.goPreset(entry.key) },
                PresetEditAction(context, this@PtzControlsView, entry)
            )
            presetsGroup.addView(viewChip)
        }
        // In edit mode chips are checkable, and an extra "add" chip is appended last; its close
        // icon does nothing.
        if (edit) {
            val viewChip = createChip(
                context,
                context.getString(R.string.add_ptz_preset),
                false,
                AddPresetAction(context, presets, this@PtzControlsView),
                NoOpAction
            ).apply {
                setChipBackgroundColorResource(R.color.colorPrimaryDark)
            }
            presetsGroup.addView(viewChip)
        }
    }

    /**
     * Cancels the tap marker's animation and hides it.
     */
    override fun onPointMoveFailed() {
        pointMoveView.run {
            this.clearAnimation()
            this.visibility = View.GONE
        }
    }

    /**
     * Only iris and focus have auto buttons; other commands reach null and are ignored.
     */
    override fun setAutoEnabled(dimension: PtzCommand, enabled: Boolean) {
        when (dimension) {
            PtzCommand.iris -> autoIrisButton
            PtzCommand.focus -> autoFocusButton
            else -> null
        }?.isVisible = enabled
    }

    /**
     * Commands other than zoom, iris and focus are ignored.
     */
    override fun setDimensionEnabled(dimension: PtzCommand, enabled: Boolean) {
        when (dimension) {
            PtzCommand.zoom -> zoomLayout
            PtzCommand.iris -> irisLayout
            PtzCommand.focus -> focusLayout
            else -> null
        }?.isVisible = enabled
    }

    /**
     * Forces the move joystick into speed mode, hides the toggle so the user cannot leave it, and
     * shows the speed bar.
     */
    override fun showUnsupportedNotice() {
        joystick.setMode(2)
        joystickModeButton.isVisible = false
        speedLayout.isVisible = true
    }

    // joystick mode 2 is the one whose speed is set with the seek bar
    private fun toggleSpeedMode() {
        // Both choices read the old mode: leaving mode 2 returns to mode 1 and shows the speed
        // icon, offering a switch back.
        val newMode =
            if (joystick.getMode() == 2) 1
            else 2
        val modeIcon =
            if (joystick.getMode() == 2) R.drawable.ic_icon_speed
            else R.drawable.ic_joystick
        joystickModeButton.setImageResource(modeIcon)
        joystick.setMode(newMode)
        // Read after setMode, so the bar follows the new mode.
        speedLayout.isVisible = joystick.getMode() == 2
        revealPages()
    }

    /**
     * Asks for confirmation. OK hands the dialog and this entry to PresetRemoveAction, and cancel
     * goes to DismissDialogAction.
     */
    private class PresetEditAction(
        val context: Context,
        val owner: PtzControlsView,
        val entry: Map.Entry<Int, String>
    ) : () -> Unit {
        override fun invoke() {
            DialogBuilder(context, DialogStyle)
                .title(R.string.preset_menu_title)
                .positiveButton(
                    android.R.string.ok,
                    click = { PresetRemoveAction(owner, entry).invoke(it) }
                )
                .negativeButton(android.R.string.cancel, click = { DismissDialogAction.INSTANCE.invoke(it) })
                .show()
        }
    }

    /**
     * Used for the add chip's close icon, which needs no action.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Opens a name prompt for a new preset and passes the entered text to PresetNameInputAction.
     */
    private class AddPresetAction(
        val context: Context,
        val presets: Map<Int, String>,
        val owner: PtzControlsView
    ) :
        () -> Unit {
        override fun invoke() {
            // The prefill counts the existing presets, e.g. three presets give the default name
            // followed by " #3".
            val text = context.getString(R.string.default_preset_name) + " #" + presets.size
            DialogBuilder(context, DialogStyle)
                .title(R.string.add_ptz_preset)
                .input(
                    hintRes = R.string.hint_new_preset_name,
                    prefill = text,
                    callback = { dialog, text -> PresetNameInputAction(owner).invoke(dialog, text) }
                )
                .negativeButton(android.R.string.cancel, click = { DismissOtherDialogAction.INSTANCE.invoke(it) })
                .show()
        }
    }
}
