/*
 * Handles a pick in a list dialog of event types: the chosen position indexes the list given at
 * construction, that type goes to the presenter's onEventTypeChosen, and the dialog is dismissed
 * afterwards.
 */
package audit;

import java.util.List;

final class EventTypeDialogLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    final List<AuditEventType> filterNames;
    final AuditFragment owner;

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) o;
        int intValue = ((Number) o2).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((CharSequence) o3, "$noName_2");
        // The dialog's items must match this list in count and order, because the position is used
        // directly as the index and get throws past the end.
        AuditFragment.getPresenter(owner).onEventTypeChosen(this.filterNames.get(intValue));
        dialog.dismiss();
        return kotlin.Unit.INSTANCE;
    }

    EventTypeDialogLambda(List<? extends AuditEventType> list, AuditFragment auditFragment) {
        super(3);
        this.filterNames = (List<AuditEventType>) list;
        this.owner = auditFragment;
    }
}
