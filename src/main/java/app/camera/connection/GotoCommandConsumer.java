/*
 * Consumer shared by two presenters, with mode fixed by the constructor used. In the
 * ConnectionPresenter form, it passes the emitted camera id string to publishGotoEvents. In the
 * ServerStatePresenter form, it turns an emitted Long offset into a start and end pair for the
 * attached HostView.
 */
package app.camera.connection;

import app.camerastate.HostView;
import app.camerastate.ServerStatePresenter;

import io.reactivex.rxjava3.functions.Consumer;

public final class GotoCommandConsumer implements Consumer<Object> {

    public final int mode;
    public final Object owner;
    public final long endOffset;
    public final long startTime;

    /**
     * Mode 0: startTime carries the notification timestamp and endOffset carries the notification
     * id, matching the argument order publishGotoEvents expects.
     */
    public GotoCommandConsumer(long startTime, ConnectionPresenter connectionPresenter, long endOffset) {
        this.mode = 0;
        this.startTime = startTime;
        this.owner = connectionPresenter;
        this.endOffset = endOffset;
    }

    /**
     * Mode 1 takes its two longs in a different parameter order from mode 0.
     */
    public GotoCommandConsumer(long startTime, long endOffset, ServerStatePresenter serverStatePresenter) {
        this.mode = 1;
        this.startTime = startTime;
        this.endOffset = endOffset;
        this.owner = serverStatePresenter;
    }

    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0:
                ConnectionPresenter.publishGotoEvents(this.startTime, (ConnectionPresenter) this.owner, this.endOffset, (String) value);
                return;
            default:
                long start = this.startTime;
                long end = this.endOffset;
                ServerStatePresenter presenter = (ServerStatePresenter) this.owner;
                Long offset = (Long) value;
                // The offset is scaled by 1000 for the start but added unscaled to the end. For
                // example, offset 5 with startTime 100 and endOffset 200 gives 5100 and 205. A
                // null Long throws on unboxing.
                long rangeStart = (offset * 1000) + start;
                long rangeEnd = offset.longValue() + end;
                HostView hostView = (HostView) presenter.getView();
                // Without an attached view, the computed range is discarded.
                if (hostView != null) {
                    hostView.showTimeRange(rangeStart, rangeEnd);
                    return;
                }
                return;
        }
    }
}
