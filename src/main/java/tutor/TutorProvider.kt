package tutor

import com.getkeepsafe.taptargetview.TapTarget
import tutorial.TutorialHost

/**
 * A screen with a tutorial in the terms the macros screen gives it: the pref flag saying it is still
 * to be shown, its tap targets, whether it is showing now. register gives a target the common look.
 */
interface TutorProvider : TutorialHost {
    fun setTutorShowActions(show: Boolean)

    fun getTutorShowActions(): Boolean

    fun getTutorItems(): List<TapTarget>

    var tutorShowing: Boolean

    fun register(target: TapTarget) = addHighlightView(target)

    override fun isTutorShown(): Boolean = getTutorShowActions()

    override fun setTutorShown(is_shown: Boolean) = setTutorShowActions(is_shown)

    override fun getTutorialItems(): List<TapTarget> = getTutorItems()
}
