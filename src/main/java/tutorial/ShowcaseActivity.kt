package tutorial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import timber.log.Timber

/**
 * Shows a tutorial host's tap targets one after another over its activity. Once the sequence ends
 * or is cancelled, the host's flag is cleared so the tutorial is not shown again by itself.
 */
object ShowcaseActivity {

    /**
     * After delayMs, if the activity is still there and the host still wants its tutorial, runs the
     * host's targets.
     */
    @JvmStatic
    fun run(activity: Activity, delayMs: Long) {
        val host = activity as? TutorialHost ?: return
        run(activity, host, delayMs)
    }

    @JvmStatic
    fun run(activity: Activity, host: TutorialHost, delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity.isFinishing || activity.isDestroyed || !host.isTutorShown()) return@postDelayed
            val items = try {
                host.getTutorialItems()
            } catch (e: Exception) {
                Timber.w(e, "tutorial targets not ready")
                return@postDelayed
            }
            if (items.isEmpty()) return@postDelayed
            TapTargetSequence(activity)
                .targets(items)
                .continueOnCancel(true)
                .listener(object : TapTargetSequence.Listener {
                    override fun onSequenceFinish() {
                        host.setTutorShown(false)
                    }

                    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                    override fun onSequenceCanceled(lastTarget: TapTarget?) {
                        host.setTutorShown(false)
                    }
                })
                .start()
        }, delayMs)
    }
}
