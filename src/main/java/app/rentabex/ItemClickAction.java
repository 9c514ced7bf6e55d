/*
 * Click callback bound to one row: when invoked, it reports the row position to the adapter's
 * accessor through fillItemPoint, with no point, and returns Kotlin's Unit as a Function0.
 */
package app.rentabex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda implements Function0 {
    final RentaBexAdapter adapter;
    final int position;

    @Override
    public Object invoke() {
        RentaBexAdapter.getDiffer(this.adapter).fillItemPoint(this.position, null);
        return Unit.INSTANCE;
    }

    ItemClickAction(RentaBexAdapter adapter, int position) {
        super(0);
        this.adapter = adapter;
        this.position = position;
    }
}
