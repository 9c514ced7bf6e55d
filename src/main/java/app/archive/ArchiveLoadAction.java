/*
 * One class serves ArchivePresenter2 as both an RxJava Predicate and an Action, and the kind field
 * chooses the behaviour. As a predicate it passes a Long to one of two static presenter checks. As
 * an action it tells the attached view, if there is one, to show its empty state.
 */
package app.archive;

import kotlin.jvm.internal.Intrinsics;

public final class ArchiveLoadAction implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final ArchivePresenter2 presenter;

    public ArchiveLoadAction(final ArchivePresenter2 presenter, final int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }


    @Override
    public boolean test(Object obj) {
        // Kind 0 delegates to hasArchiveInterval and every other kind delegates to
        // isLoadedBehindVisible, each with the same Long value.
        switch (kind) {
            case 0: {
                return ArchivePresenter2.hasArchiveInterval(presenter, (Long) obj);
            }
            default: {
                return ArchivePresenter2.isLoadedBehindVisible(presenter, (Long) obj);
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                ArchivePresenter2 target = presenter;
                Intrinsics.checkNotNullParameter(target, "this$0");
                ArchiveView view = target.getView();
                // getView returns null between detachView and the next attachView, so the empty
                // state is shown only while a view is attached.
                if (view != null) {
                    view.showEmpty();
                    return;
                }
                return;
            }
            default: {
                ArchivePresenter2 target = presenter;
                Intrinsics.checkNotNullParameter(target, "this$0");
                ArchiveView view = target.getView();
                if (view != null) {
                    view.showEmpty();
                    return;
                }
            }
        }
    }
}
