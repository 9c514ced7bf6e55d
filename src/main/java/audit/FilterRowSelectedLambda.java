package audit;

import android.view.View;

import com.pelrafen.an3.R;
import com.pelrafen.an3.views.EventFilterRow;

import java.util.List;

/**
 * filterNames must be the same list, in the same order, that the dialog displayed, because the
 * chosen index is looked up in it.
 */
final class FilterRowSelectedLambda extends z7.l_2 implements y7.q_2 {
    final AuditFragment owner;
    final List<String> filterNames;

    @Override
    public Object e(Object o, Object o2, Object o3) {
        t0.f_2 dialog = (t0.f_2) o;
        int intValue = ((Number) o2).intValue();
        z7.k_2.e(dialog, "$noName_0");
        z7.k_2.e((CharSequence) o3, "$noName_2");
        AuditFragment.getPresenter(owner).onFilterNameSelected(filterNames.get(intValue));
        // The presenter is notified before the row label changes. Updating the row requires the
        // fragment's view to exist and to contain filter_row_view.
        View view = owner.n4();
        ((EventFilterRow) (view == null ? null : view.findViewById(R.id.filter_row_view))).setValue(filterNames.get(intValue));
        return n7.r_2.a;
    }

    FilterRowSelectedLambda(AuditFragment auditFragment, List<String> list) {
        super(3);
        this.owner = auditFragment;
        this.filterNames = list;
    }
}
