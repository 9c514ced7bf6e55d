package tutor

import androidx.fragment.app.Fragment
import tutorial.ShowcaseActivity
import tutorial.TutorialHost

/**
 * Shows a screen's tutorial now, on request (its help menu item), when the screen has one.
 */
object DelayedAction {

    @JvmStatic
    fun show(fragment: Fragment) {
        val activity = fragment.activity ?: return
        if (fragment is TutorialHost) ShowcaseActivity.run(activity, fragment, 0L)
    }
}
