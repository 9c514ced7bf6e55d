package app.filter;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Ref;

/**
 * Lets an archive time through only when it differs from the last one taken, which the consumer
 * sharing lastTime writes back.
 */
public final class ArchiveAudioMapper implements Predicate<Long> {

    private final Ref.LongRef lastTime;

    public ArchiveAudioMapper(Ref.LongRef lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public boolean test(Long time) {
        return time != null && time != lastTime.element;
    }
}
