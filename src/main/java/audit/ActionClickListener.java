/*
 * Adapts a no-argument callback into a click handler: each click invokes the stored callback once,
 * whatever view was clicked. The action code picks a branch, but every branch ends in the same
 * call and differs only in the parameter name given to the null check.
 */
package audit;

import android.view.View;

import alarm.event.ui.CameraTileViewHolder;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes 0 to 3 have their own cases and any other code takes
     * the default one.
     */
    public final int action;
    public final kotlin.jvm.functions.Function0 listener;

    @Override
    public final void onClick(View view) {
        kotlin.jvm.functions.Function0 invalidateCallback;
        // Branches 0, 1, 2 and default run Kotlin's checkNotNullParameter first, so a null
        // callback fails with the named parameter in its message before invoke.
        switch (action) {
            case 0:
                invalidateCallback = listener;
                kotlin.reflect.KProperty[] propertyRefs = AuditFragment.propertyRefs;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invalidateCallback, "$onDeleteAction");
                invalidateCallback.invoke();
                return;
            case 1:
                invalidateCallback = listener;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invalidateCallback, "$onDeleteAction");
                invalidateCallback.invoke();
                return;
            case 2:
                invalidateCallback = listener;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invalidateCallback, "$listener");
                invalidateCallback.invoke();
                return;
            case 3:
                // Code 3 skips the null check and calls invoke directly.
                listener.invoke();
                return;
            default:
                invalidateCallback = listener;
                int defaultIndex = CameraTileViewHolder.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(invalidateCallback, "$onClick");
                invalidateCallback.invoke();
                return;
        }
    }

    /**
     * Every branch stores the same callback, so the stored state does not depend on action; code 0
     * goes through default.
     */
    public ActionClickListener(kotlin.jvm.functions.Function0 listener, int action) {
        this.action = action;
        switch (action) {
            case 1:
                this.listener = listener;
                return;
            case 2:
                this.listener = listener;
                return;
            case 3:
                this.listener = listener;
                return;
            default:
                this.listener = listener;
        }
    }
}
