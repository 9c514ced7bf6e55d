/*
 * Opens the action sheet for the push-subscription item when its action is tapped. When isBusy is
 * true, the sheet offers the toggle label followed by snooze, clear all and send test push.
 * Otherwise it offers only the toggle label. The chosen entry goes to ActionChoiceHandler, which
 * is given the fragment and the same isBusy flag, so it knows which of the two lists was shown.
 */
package app.camerastate

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.pelrafen.an3.R

import app.camerastate.ActionChoiceHandler as SubscriptionActionListener

class SubscriptionActions(private val isBusy: Boolean,
                          private val actions: String,
                          private val activity: StatusFragment):
    (() -> Unit) {
    override fun invoke() {

        // The first entry is always the toggle label passed in from setBusy, so a selection at
        // index 0 means the same action in both lists.
        val formats = if (isBusy) {
            listOf(
                actions,
                activity.getString(R.string.snooze_for),
                activity.getString(R.string.clear_all),
                activity.getString(R.string.send_test_push)
            )
        } else {
            listOf(actions)
        }
        MaterialDialog(activity.requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(R.string.actions)
            listItems(items = formats, selection = SubscriptionActionListener(activity, isBusy))
        }


    }
}
