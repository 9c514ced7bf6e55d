/*
 * Long-click predicate for one row: calls the presenter's removeAt with the bound position and
 * always reports the long click as consumed.
 */
package pushevents;

import kotlin.jvm.internal.Lambda;

final class ItemSelectLambda extends Lambda implements kotlin.jvm.functions.Function0 {
    final PushEventsAdapter owner;
    final int position;

    @Override
    public Object invoke() {
        this.owner.getPresenter().removeAt(this.position);
        return true;
    }

    ItemSelectLambda(PushEventsAdapter owner, int position) {
        super(0);
        this.owner = owner;
        this.position = position;
    }
}
