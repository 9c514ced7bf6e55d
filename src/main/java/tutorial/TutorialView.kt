package tutorial

import com.getkeepsafe.taptargetview.TapTarget

/**
 * The tutorial contract under the names CloudActivity uses; hands on to [TutorialHost], which
 * ShowcaseActivity and DelayedAction run. "Enabled" is the pref flag that the tutorial is still to
 * be shown; "active" is whether it is showing now.
 */
interface TutorialView : TutorialHost {
    fun setTutorialActive(enabled: Boolean)

    fun isTutorialActive(): Boolean

    fun getTutorialTargets(): List<TapTarget>

    fun isTutorialEnabled(): Boolean

    fun setTutorialEnabled(enabled: Boolean)

    fun styleTarget(target: TapTarget) = addHighlightView(target)

    override fun isTutorShown(): Boolean = isTutorialEnabled()

    override fun setTutorShown(is_shown: Boolean) = setTutorialEnabled(is_shown)

    override fun getTutorialItems(): List<TapTarget> = getTutorialTargets()
}
