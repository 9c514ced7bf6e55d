/*
 * Handles a new begin time: writes it into the fragment's shared interval and calls the fragment's
 * refreshTimeRange. It then hands that same, already updated interval object to the presenter, so
 * the presenter sees the new begin. longValue truncates any fractional Number.
 */
package audit;

import com.pelrafen.an3.model.archive.TimeInterval;

final class BeginTimeChangedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final AuditFragment owner;

    @Override
    public Object invoke(Object o) {
        AuditFragment.getTimeInterval(owner).setBegin(((Number) o).longValue());
        AuditFragment.refreshTimeRange(this.owner);
        AuditContracts.AuditPresenter presenter = AuditFragment.getPresenter(this.owner);
        TimeInterval timeInterval = AuditFragment.getTimeInterval(this.owner);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(timeInterval, "timeInterval");
        presenter.onIntervalUpdated(timeInterval);
        return kotlin.Unit.INSTANCE;
    }

    BeginTimeChangedLambda(AuditFragment auditFragment) {
        super(1);
        this.owner = auditFragment;
    }
}
