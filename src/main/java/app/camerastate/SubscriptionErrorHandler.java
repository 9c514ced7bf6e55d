/*
 * Consumer that ignores its argument and tells the presenter's view that an action ended, with
 * kind and the captured flag deciding what is reported. Kind 0 reports TEST only when the flag is
 * false. Any other kind reports SUBSCRIBE or UNSUBSCRIBE depending on the flag and then clears the
 * busy state.
 */
package app.camerastate;

import io.reactivex.rxjava3.functions.Consumer;
import app.presenter.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link Consumer} that reports a failed subscription change or test to the view.
 */
public final class SubscriptionErrorHandler implements Consumer {

    public final int kind;
    /**
     * Captured at construction; in kind 0 it gates the TEST report, elsewhere it picks the
     * reported action.
     */
    public final boolean subscribed;
    public final ServerStatePresenter owner;

    public SubscriptionErrorHandler(boolean subscribed, ServerStatePresenter owner, int kind) {
        this.kind = kind;
        this.subscribed = subscribed;
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                boolean success = this.subscribed;
                BasePresenter presenter = this.owner;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // A true flag leaves the view untouched in this branch.
                if (!success) {
                    HostView hostView = (HostView) presenter.getView();
                    if (hostView != null) {
                        hostView.onActionCompleted(SubscriptionAction.TEST);
                    }
                }
                return;
            }

            default: {
                boolean success = this.subscribed;
                BasePresenter presenter = this.owner;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                SubscriptionAction action = null;
                if (success) {
                    action = SubscriptionAction.SUBSCRIBE;
                } else {
                    action = SubscriptionAction.UNSUBSCRIBE;
                }

                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    hostView.onActionCompleted(action);
                }

                // The view is fetched again and null-checked separately, so busy is cleared
                // whenever a view is attached, whether or not the first lookup found one.
                HostView busyView = (HostView) presenter.getView();
                if (busyView != null) {
                    busyView.setBusy(false);
                }

                return;
            }
        }
    }
}
