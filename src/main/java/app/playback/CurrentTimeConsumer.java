/*
 * Takes timestamps from an Rx stream and applies each one to the player. It stores the time,
 * notifies the seek listener if one is set, and writes the value into a LongRef that the caller
 * may share with other stream stages. The kind given at construction decides whether each value is
 * logged.
 */
package app.playback;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CurrentTimeConsumer implements Consumer {
    public final int kind;
    public final PlaybackPresenter presenter;
    public final Ref.LongRef lastTime;

    public CurrentTimeConsumer(PlaybackPresenter presenter, Ref.LongRef lastTime, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.lastTime = lastTime;
    }

    @Override
    public final void accept(Object o) {
        // Kind 0 receives timestamps from subtitles and logs each of them
        switch (kind) {
            case 0: {
                BaseVideoPlayer player = this.presenter;
                Ref.LongRef lastTimeRef = this.lastTime;
                // The item must be a Long; any other type throws ClassCastException inside the
                // subscriber.
                Long l = (Long) o;
                timber.log.Timber.d("spu timestamp: " + l);
                player.setTime(l);
                Function1<Long, Unit> onSeek = player.getOnSeek();
                if (onSeek != null) {
                    onSeek.invoke(l);
                }
                // Written last, so the ref holds the most recent timestamp already pushed to the
                // player and to the listener.
                lastTimeRef.element = l;
                return;
            }
            // Every kind other than 0, such as the 1 used for the frame-listener stream, takes
            // this path and does the same work without logging.
            default: {
                BaseVideoPlayer player = this.presenter;
                Ref.LongRef lastTimeRef = this.lastTime;
                Long l = (Long) o;
                player.setTime(l);
                Function1<Long, Unit> onSeek = player.getOnSeek();
                if (onSeek != null) {
                    onSeek.invoke(l);
                }
                lastTimeRef.element = l;
                return;
            }
        }
    }
}
