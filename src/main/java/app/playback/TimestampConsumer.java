/*
 * Handles playback timing callbacks for a PlaybackPresenter, chosen by kind. Kind 0 sets the
 * player time to now and reports it through onSeek. Kind 1 logs a subtitle timestamp error and
 * reports event 125. Any other kind logs a timestamp stream error and reports event 1 at the end
 * of the archive or 124 otherwise, passing the error message along.
 */
package app.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.EOFException;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;
import timber.log.Timber;

public final class TimestampConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;

    public final PlaybackPresenter owner;

    public TimestampConsumer(PlaybackPresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 0: {
                BaseVideoPlayer this$0 = this.owner;
                // Epoch milliseconds do not depend on the calendar's zone, so this is simply the
                // current time.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                this$0.setTime(calendar.getTimeInMillis());
                Function1<Long, Unit> onSeek = this$0.getOnSeek();
                if (onSeek != null) {
                    onSeek.invoke(this$0.getTime());
                }
                return;
            }
            case 1: {
                PlaybackPresenter this$0 = this.owner;
                Throwable error = (Throwable) it;
                Timber.e(error, "Error asking subtitle timestamps");
                String message = error.getMessage();
                Objects.requireNonNull(message);
                this$0.onPlaybackEvent(125, message);
                return;
            }
            default: {
                PlaybackPresenter this$0 = this.owner;
                Throwable error = (Throwable) it;
                int code;
                // An EOFException is logged as the archive end and reported as code 1 instead of
                // the error code 124.
                if (error instanceof EOFException) {
                    Timber.e(error, "Archive end reached");
                    code = 1;
                } else {
                    Timber.e(error, "Error asking sse timestamps");
                    code = 124;
                }
                String message = error.getMessage();
                Objects.requireNonNull(message);
                this$0.onPlaybackEvent(code, message);
                return;
            }
        }
    }
}
