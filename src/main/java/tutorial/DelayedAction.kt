package tutorial

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import timber.log.Timber

/**
 * Runs a TutorialScreen's tap targets a moment after it is asked, so the views are laid out by
 * then: over the dialog of a DialogFragment, else over the activity. The screen's flag is cleared
 * when the sequence ends or is cancelled.
 */
object DelayedAction {

    private const val DELAY_MS = 500L

    @JvmStatic
    fun start(fragment: Fragment) = start(fragment, DELAY_MS)

    @JvmStatic
    fun start(fragment: Fragment, delayMs: Long) {
        val screen = fragment as? TutorialScreen ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            if (!fragment.isAdded || !screen.shouldShowTutorial()) return@postDelayed
            val targets = try {
                screen.tutorialTargets()
            } catch (e: Exception) {
                Timber.w(e, "tutorial targets not ready")
                return@postDelayed
            }
            if (targets.isEmpty()) return@postDelayed
            val listener = object : TapTargetSequence.Listener {
                override fun onSequenceFinish() = screen.setShowTutorial(false)

                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                override fun onSequenceCanceled(lastTarget: TapTarget?) = screen.setShowTutorial(false)
            }
            val dialog = (fragment as? DialogFragment)?.dialog
            val sequence = if (dialog != null) TapTargetSequence(dialog) else TapTargetSequence(fragment.requireActivity())
            sequence.targets(targets).continueOnCancel(true).listener(listener).start()
        }, delayMs)
    }
}
