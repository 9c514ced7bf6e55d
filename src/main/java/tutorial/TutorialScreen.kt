package tutorial

import com.getkeepsafe.taptargetview.TapTarget

/**
 * A dialog or fragment with a tutorial: its tap targets and the pref flag that says whether the
 * tutorial is still to be shown. DelayedAction.start runs it.
 */
interface TutorialScreen {
    fun tutorialTargets(): List<TapTarget>

    fun shouldShowTutorial(): Boolean

    fun setShowTutorial(value: Boolean)

    /** Gives a target the common look: a translucent circle that can be dismissed. */
    fun styleTarget(target: TapTarget) {
        target.transparentTarget(true).drawShadow(true).cancelable(true).tintTarget(false)
    }
}
