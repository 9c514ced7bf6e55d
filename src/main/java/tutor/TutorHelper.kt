package tutor

import android.app.Activity
import androidx.fragment.app.Fragment
import tutorial.ShowcaseActivity

/**
 * Runs a TutorTargets' tap targets over an activity, after a delay so the views are laid out.
 */
object TutorHelper {

    private const val DELAY_MS = 500L

    @JvmStatic
    fun showTutor(activity: Activity?, targets: TutorTargets, delayMs: Long) {
        if (activity == null) return
        ShowcaseActivity.run(activity, targets, delayMs)
    }

    /** The tutorial of a fragment that is itself the TutorTargets. */
    @JvmStatic
    fun startTutor(fragment: Fragment) {
        val targets = fragment as? TutorTargets ?: return
        showTutor(fragment.activity, targets, DELAY_MS)
    }
}
