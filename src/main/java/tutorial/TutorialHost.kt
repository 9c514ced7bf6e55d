package tutorial

import com.getkeepsafe.taptargetview.TapTarget

/**
 * A screen with a tutorial: the tap targets it points out, and the pref flag that says whether the
 * tutorial is still to be shown (set again by the screen's help button).
 */
interface TutorialHost {
    fun isTutorShown(): Boolean

    fun setTutorShown(is_shown: Boolean)

    fun getTutorialItems(): List<TapTarget>

    /** Gives a tap target of this host the common look: a translucent circle that can be dismissed. */
    fun addHighlightView(target: TapTarget) {
        target.transparentTarget(true).drawShadow(true).cancelable(true).tintTarget(false)
    }
}
