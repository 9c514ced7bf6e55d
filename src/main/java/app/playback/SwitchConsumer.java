package app.playback;

import L6.d_2;
import frames.BitmapFrame;
import I6.c_2;

public final class SwitchConsumer implements d_2
{
    // selects which player callback accept() forwards to
    public final int kind;
    public final BaseVideoPlayer owner;

    public SwitchConsumer(BaseVideoPlayer baseVideoPlayer, int i) {
        this.kind = i;
        this.owner = baseVideoPlayer;
    }

    /**
     * Any kind other than 0 or 1 takes the error path. In that case the argument must be a
     * Throwable, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseVideoPlayer.onSnapshotLoaded(this.owner, (BitmapFrame) obj);
                return;
            case 1:
                BaseVideoPlayer.onSnapshotSubscribed(this.owner, (c_2) obj);
                return;
            default:
                BaseVideoPlayer.onSnapshotError(this.owner, (Throwable) obj);
                return;
        }
    }
}
