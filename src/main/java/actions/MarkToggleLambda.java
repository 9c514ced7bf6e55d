/*
 * Star click callback bound to one row's item. When invoked, it reads the adapter's presenter at
 * that moment and asks it to toggle the captured action id's mark. It does nothing if no presenter
 * is set, and always returns Unit.
 */
package actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MarkToggleLambda extends Lambda implements Function0 {
    final MacroActionAdapter owner;
    final String id;

    @Override
    public final Object invoke() {
        MacroListPresenter macroListPresenter = this.owner.getPresenter();
        if (macroListPresenter != null) {
            String id2 = this.id;
            Intrinsics.checkNotNullExpressionValue(id2, "id");
            macroListPresenter.toggleMarked(id2);
        }
        return Unit.INSTANCE;
    }

    MarkToggleLambda(MacroActionAdapter macroActionAdapter, String str) {
        super(0);
        this.owner = macroActionAdapter;
        this.id = str;
    }
}
