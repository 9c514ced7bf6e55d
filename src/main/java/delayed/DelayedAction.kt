package delayed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import tutorial.ShowcaseActivity
import tutorial.TutorialHost

/**
 * Runs a screen's tutorial a moment after the screen is resumed, so its views are laid out by
 * then. Screens without a tutorial (not a TutorialHost) are left alone.
 */
object DelayedAction {

    @JvmStatic
    fun onActivityResumed(activity: Activity, delayMs: Long) {
        if (activity is TutorialHost) {
            ShowcaseActivity.run(activity, activity, delayMs)
        }
    }

    @JvmStatic
    fun onFragmentResumed(view: View, fragment: Fragment, delayMs: Long) {
        val activity = fragment.activity ?: return
        if (fragment is TutorialHost) {
            view.post { ShowcaseActivity.run(activity, fragment, delayMs) }
        }
    }
}
