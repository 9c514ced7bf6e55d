/*
 * Routes one of three snapshot callbacks to its BaseVideoPlayer. Kind 0 passes a loaded
 * BitmapFrame, kind 1 passes the subscription's Disposable, and any other kind passes a Throwable
 * to the error handler.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Consumer;
import app.mjpeg.BitmapFrame;
import io.reactivex.rxjava3.disposables.Disposable;

public final class SwitchConsumer implements Consumer
{
    // selects which player callback accept() forwards to
    public final int kind;
    public final BaseVideoPlayer owner;

    public SwitchConsumer(BaseVideoPlayer baseVideoPlayer, int i) {
        this.kind = i;
        this.owner = baseVideoPlayer;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseVideoPlayer.onSnapshotLoaded(this.owner, (BitmapFrame) obj);
                return;
            case 1:
                BaseVideoPlayer.onSnapshotSubscribed(this.owner, (Disposable) obj);
                return;
            default:
                // The constructor does not check kind, so any value besides 0 and 1, such as 2 or
                // -1, lands here, and the item must then be a Throwable.
                BaseVideoPlayer.onSnapshotError(this.owner, (Throwable) obj);
                return;
        }
    }
}
