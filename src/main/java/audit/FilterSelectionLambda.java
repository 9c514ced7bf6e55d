/*
 * Handles a pick in a dialog of time ranges: the position indexes TimeRange.commonRanges directly,
 * and the range found there goes to the presenter's onDomainSelected.
 */
package audit;

import java.util.Objects;

import com.pelrafen.an3.utils.TimeRange;

final class FilterSelectionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    final AuditFragment owner;

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) o;
        int intValue = ((Number) o2).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((CharSequence) o3, "$noName_2");
        Objects.requireNonNull(TimeRange.Companion);
        // The dialog's items must list commonRanges in the same order, or a pick selects a
        // different range than the one shown.
        TimeRange range = (TimeRange) TimeRange.commonRanges.get(intValue);
        AuditFragment.getPresenter(owner).onDomainSelected(range);
        return kotlin.Unit.INSTANCE;
    }

    FilterSelectionLambda(AuditFragment auditFragment) {
        super(3);
        this.owner = auditFragment;
    }
}
