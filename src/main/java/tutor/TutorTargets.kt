package tutor

import com.getkeepsafe.taptargetview.TapTarget
import tutorial.TutorialHost

/**
 * A screen (or part of one) with a tutorial: its tap targets, whether the tutorial is showing now,
 * and the pref flag that says whether it is still to be shown. TutorHelper runs it.
 */
interface TutorTargets : TutorialHost {
    val tutorTargets: List<TapTarget>

    var isTutorVisible: Boolean

    var isTutorShowElverel: Boolean

    /** Gives a target the common look: a translucent circle that can be dismissed. */
    fun styleTarget(target: TapTarget) = addHighlightView(target)

    override fun isTutorShown(): Boolean = isTutorShowElverel

    override fun setTutorShown(is_shown: Boolean) {
        isTutorShowElverel = is_shown
    }

    override fun getTutorialItems(): List<TapTarget> = tutorTargets
}
