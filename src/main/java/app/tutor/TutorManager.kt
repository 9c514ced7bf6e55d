package app.tutor

import android.app.Activity
import androidx.fragment.app.Fragment
import com.getkeepsafe.taptargetview.TapTarget
import tutorial.ShowcaseActivity
import tutorial.TutorialHost

/**
 * Shows a TutorHost's targets one after another over its activity (through ShowcaseActivity),
 * when the host's tutorial is enabled and not already on screen. When the sequence ends or is
 * cancelled the tutorial is switched off, so it is not shown again by itself.
 */
object TutorManager {

    private const val DELAY_MS = 500L

    @JvmStatic
    fun showTargets(activity: Activity?, host: TutorHost, delayMs: Long) {
        if (activity == null || !host.isTutorEnabled() || host.isTutorShown()) return
        ShowcaseActivity.run(activity, object : TutorialHost {
            override fun isTutorShown(): Boolean = host.isTutorEnabled()

            override fun setTutorShown(is_shown: Boolean) {
                host.setTutorShown(false)
                host.setTutorEnabled(is_shown)
            }

            override fun getTutorialItems(): List<TapTarget> {
                host.setTutorShown(true)
                return host.getTutorTargets()
            }
        }, delayMs)
    }

    /** The tutorial of a fragment that is itself the TutorHost. */
    @JvmStatic
    fun show(fragment: Fragment) {
        val host = fragment as? TutorHost ?: return
        showTargets(fragment.activity, host, DELAY_MS)
    }
}
