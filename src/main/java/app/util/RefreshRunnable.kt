package app.util

import app.camerastate.StatusFragment

/**
 * What the status screen runs when it is back in front after the cloud app returned: the screen's
 * resume action (a refresh posted on the bus).
 */
class RefreshRunnable(private val fragment: StatusFragment) : Runnable {
    override fun run() = fragment.executeResumeAction()
}
