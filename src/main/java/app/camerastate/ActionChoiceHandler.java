package app.camerastate;

import android.content.Context;

import app.dialog2.AppDialog;
import app.dialog2.DialogSize;
import app.util2.DialogHelper;
import lang.Unit;
import dialogs.DialogConfig;
import functions.TriFunction;
import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Runs the chosen menu action: toggle the subscription, snooze, show a message or reload.
 */
final class ActionChoiceHandler extends Lambda implements TriFunction<AppDialog, Number, CharSequence, Unit> {

    final StatusFragment owner;
    /**
     * Current subscription state; choice 0 asks for the opposite.
     */
    final boolean subscribed;

    @Override
    public Unit apply(AppDialog dialog, Number number, CharSequence charSequence) {
        int choice = number.intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "$noName_2");
        if (choice != 0) {
            if (choice == 1) {
                StatusFragment statusFragment = this.owner;
                // Choice 1 opens a second dialog, and SnoozeChoiceHandler handles its choice.
                Context context = statusFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AppDialog snoozeDialog = new AppDialog(context, new DialogConfig(DialogSize.WRAP_CONTENT));
                // snooze period prompt and the list of snooze choices
                AppDialog.setMessage(snoozeDialog, 2131886369, null, 2);
                AppDialog choiceDialog = DialogHelper.showChoice(snoozeDialog, 2130903072, (Object) null, (Object) null, false, new SnoozeChoiceHandler(statusFragment), 14);
                choiceDialog.show();
            } else if (choice == 2) {
                StatusFragment.presenterOf(this.owner).showMessage(null);
            } else if (choice == 3) {
                // The reload flag is set before reload is called.
                StatusFragment.setReloadRequested(this.owner, true);
                StatusFragment.presenterOf(this.owner).reload();
            }
        } else {
            StatusFragment.presenterOf(this.owner).setSubscribed(!this.subscribed);
        }
        // Every choice, including unknown ones, dismisses the menu dialog.
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    ActionChoiceHandler(StatusFragment statusFragment, boolean z) {
        super(3);
        this.owner = statusFragment;
        this.subscribed = z;
    }
}
