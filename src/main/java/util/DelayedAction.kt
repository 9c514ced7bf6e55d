package util

import androidx.fragment.app.Fragment
import tutorial.TutorialScreen

/** Runs a dialog's tutorial a moment after it is resumed, when the dialog is a TutorialScreen that still wants it. */
class DelayedAction private constructor() {
    companion object {
        fun schedule(fragment: Fragment, delayMs: Long) {
            if (fragment is TutorialScreen) {
                tutorial.DelayedAction.start(fragment, delayMs)
            }
        }
    }
}
