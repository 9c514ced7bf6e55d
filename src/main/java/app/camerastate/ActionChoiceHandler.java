/*
 * Handles a pick in StatusFragment's single-choice actions list: index 0 flips the subscription, 1
 * opens a bottom-sheet snooze list answered by SnoozeChoiceHandler, 2 calls showMessage(null) and
 * 3 sets the reload flag and then reloads. The calling dialog is dismissed afterwards in every
 * case.
 */
package app.camerastate;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import kotlin.Unit;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActionChoiceHandler extends Lambda<Unit> implements Function3<MaterialDialog, Number, CharSequence, Unit> {

    final StatusFragment owner;
    /**
     * Subscription state captured when the handler is built; index 0 sends its negation, so a
     * stale value repeats the same request instead of toggling.
     */
    final boolean subscribed;

    @Override
    public Unit invoke(MaterialDialog dialog, Number number, CharSequence charSequence) {
        int choice = number.intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "$noName_2");
        if (choice != 0) {
            if (choice == 1) {
                StatusFragment statusFragment = this.owner;
                Context context = statusFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                MaterialDialog snoozeDialog = new MaterialDialog(context, new BottomSheet(LayoutMode.WRAP_CONTENT));
                // snooze period prompt and the list of snooze choices
                snoozeDialog.title(2131886369, null);
                // The array resource supplies the snooze items, and each pick goes to a new
                // SnoozeChoiceHandler bound to the same fragment.
                MaterialDialog choiceDialog = DialogSingleChoiceExtKt.listItemsSingleChoice(snoozeDialog, 2130903072, null, null, -1, false, -1, -1, new SnoozeChoiceHandler(statusFragment));
                choiceDialog.show();
            } else if (choice == 2) {
                StatusFragment.presenterOf(this.owner).showMessage(null);
            } else if (choice == 3) {
                // The flag is set before reload() so it is already in place while the reload runs.
                StatusFragment.setReloadRequested(this.owner, true);
                StatusFragment.presenterOf(this.owner).reload();
            }
        } else {
            StatusFragment.presenterOf(this.owner).setSubscribed(!this.subscribed);
        }
        // This runs for every index, including values above 3 that match no branch and so change
        // nothing else.
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    ActionChoiceHandler(StatusFragment statusFragment, boolean z) {
        super(3);
        this.owner = statusFragment;
        this.subscribed = z;
    }
}
