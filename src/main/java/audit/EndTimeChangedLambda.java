/*
 * Handles a new end time: writes it into the fragment's shared interval and calls
 * refreshTimeRange. It then passes that same, already updated interval object to the presenter's
 * onIntervalUpdated. A fractional Number is truncated by longValue.
 */
package audit;

import com.pelrafen.an3.model.archive.TimeInterval;

final class EndTimeChangedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final AuditFragment owner;

    @Override
    public Object invoke(Object o) {
        AuditFragment.getTimeInterval(owner).setEnd(((Number) o).longValue());
        AuditFragment.refreshTimeRange(this.owner);
        AuditContracts.AuditPresenter presenter = AuditFragment.getPresenter(this.owner);
        TimeInterval timeInterval = AuditFragment.getTimeInterval(this.owner);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(timeInterval, "timeInterval");
        presenter.onIntervalUpdated(timeInterval);
        return kotlin.Unit.INSTANCE;
    }

    EndTimeChangedLambda(AuditFragment auditFragment) {
        super(1);
        this.owner = auditFragment;
    }
}
