/*
 * One RxJava consumer class stands in for four callbacks on ArchivePresenter2, and the kind field
 * picks which one runs on each accept call. Kinds 0 and 1 pass a Long tick or a Throwable to
 * static presenter hooks. Every other kind expects a loaded TimeInterval and moves the presenter
 * to where that interval begins.
 */
package app.archive;

import com.pelrafen.an3.model.archive.TimeInterval;

import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;

public final class ArchiveIntervalConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final ArchivePresenter2 presenter;

    public ArchiveIntervalConsumer(ArchivePresenter2 presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
     }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                ArchivePresenter2.onPeriodicLoad(presenter, (Long) obj);
                return;
            }
            case 1: {
                ArchivePresenter2.onArchiveDepthError(presenter, (Throwable) obj);
                return;
            }
            // Kind 2 handles the previous interval's result by seeking the presenter to the
            // interval's begin time.
            case 2: {
                ArchivePresenter2 target = presenter;
                TimeInterval it = (TimeInterval) obj;
                Intrinsics.checkNotNullParameter(target, "this$0");
                Timber.d("feix loaded prev interval: " + it);
                target.seekTo(it.getBegin());
                return;
            }
            // Every kind other than 0, 1 and 2 ends up here and treats the item as the next
            // interval, also seeking to its begin.
            default: {
                ArchivePresenter2 target = presenter;
                TimeInterval interval = (TimeInterval) obj;
                Intrinsics.checkNotNullParameter(target, "this$0");
                Timber.d("feix loaded next interval: " + interval);
                target.seekTo(interval.getBegin());
                return;
            }
        }
    }
}
