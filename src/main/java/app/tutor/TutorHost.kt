package app.tutor

import com.getkeepsafe.taptargetview.TapTarget

/**
 * A screen, or a part of one, with a tutorial: its tap targets, whether the user still wants the
 * tutorial (a preference, set again by the screen's help item) and whether it is on screen now.
 * TutorManager runs it.
 */
interface TutorHost {
    fun isTutorEnabled(): Boolean

    fun setTutorEnabled(enabled: Boolean)

    fun isTutorShown(): Boolean

    fun setTutorShown(shown: Boolean)

    fun getTutorTargets(): List<TapTarget>

    /** The common look of a target: a translucent circle that can be dismissed. */
    fun styleTarget(target: TapTarget) {
        target.transparentTarget(true).drawShadow(true).cancelable(true).tintTarget(false)
    }
}
