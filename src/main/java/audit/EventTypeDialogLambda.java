package audit;

import java.util.List;

/**
 * Event type picker. Unlike the other pickers, it closes the dialog itself once the presenter has
 * been told of the choice.
 */
final class EventTypeDialogLambda extends z7.l_2 implements y7.q_2 {
    final List<AuditEventType> filterNames;
    final AuditFragment owner;

    @Override
    public Object e(Object o, Object o2, Object o3) {
        t0.f_2 dialog = (t0.f_2) o;
        int intValue = ((Number) o2).intValue();
        z7.k_2.e(dialog, "dialog");
        z7.k_2.e((CharSequence) o3, "$noName_2");
        // The index from the dialog maps straight into filterNames, so that list must match the
        // items that were displayed.
        AuditFragment.getPresenter(owner).onEventTypeChosen(this.filterNames.get(intValue));
        dialog.dismiss();
        return n7.r_2.a;
    }

    EventTypeDialogLambda(List<? extends AuditEventType> list, AuditFragment auditFragment) {
        super(3);
        this.filterNames = (List<AuditEventType>) list;
        this.owner = auditFragment;
    }
}
