package audit;

import java.util.Objects;

import com.pelrafen.an3.utils.TimeRange;

/**
 * Dialog callback for choosing a time domain. The second argument is an index into
 * TimeRange.commonRanges.
 */
final class FilterSelectionLambda extends z7.l_2 implements y7.q_2 {
    final AuditFragment owner;

    @Override
    public Object e(Object o, Object o2, Object o3) {
        t0.f_2 dialog = (t0.f_2) o;
        int intValue = ((Number) o2).intValue();
        z7.k_2.e(dialog, "$noName_0");
        z7.k_2.e((CharSequence) o3, "$noName_2");
        Objects.requireNonNull(TimeRange.Companion);
        // The dialog's items must be listed in the same order as commonRanges, or the index picks
        // the wrong range.
        TimeRange range = (TimeRange) TimeRange.commonRanges.get(intValue);
        AuditFragment.getPresenter(owner).onDomainSelected(range);
        return n7.r_2.a;
    }

    FilterSelectionLambda(AuditFragment auditFragment) {
        super(3);
        this.owner = auditFragment;
    }
}
