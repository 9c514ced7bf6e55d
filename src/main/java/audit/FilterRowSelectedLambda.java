/*
 * Handles a pick in a dialog of filter names: the position indexes the list given at construction,
 * the presenter receives the chosen name first, and then the fragment's filter row shows the same
 * name.
 */
package audit;

import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.views.EventFilterRow;

import java.util.List;

final class FilterRowSelectedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    final AuditFragment owner;
    final List<String> filterNames;

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) o;
        int intValue = ((Number) o2).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$noName_0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((CharSequence) o3, "$noName_2");
        AuditFragment.getPresenter(owner).onFilterNameSelected(filterNames.get(intValue));
        View view = owner.getView();
        ((EventFilterRow) (view == null ? null : view.findViewById(R.id.filter_row_view))).setValue(filterNames.get(intValue));
        return kotlin.Unit.INSTANCE;
    }

    FilterRowSelectedLambda(AuditFragment auditFragment, List<String> list) {
        super(3);
        this.owner = auditFragment;
        this.filterNames = list;
    }
}
