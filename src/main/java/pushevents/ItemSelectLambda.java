package pushevents;

import z7.l_2;

final class ItemSelectLambda extends l_2 implements y7.a_2 {
    final PushEventsAdapter owner;
    final int position;

    @Override
    public Object b() {
        this.owner.getPresenter().removeAt(this.position);
        // Always returns true, so the long click counts as consumed even when removeAt starts no
        // selection.
        return true;
    }

    ItemSelectLambda(PushEventsAdapter owner, int position) {
        super(0);
        this.owner = owner;
        this.position = position;
    }
}
