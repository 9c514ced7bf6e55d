/*
 * Rx consumer whose kind field picks the result it handles. Kind 0 passes a domain list to
 * AuditPresenter.onDomainsLoaded, and kind 1 shows a loaded event list. Any other kind treats the
 * item as a Throwable and shows an empty list. Kind 1 and the other kinds both end by clearing the
 * view's loading state.
 */
package audit;

import java.util.List;

import app.presenter.BasePresenter;

public final class AuditEventsConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final AuditPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                AuditPresenter.onDomainsLoaded(owner, (List) obj);
                return;
            case 1: {
                BasePresenter presenter = this.owner;
                List list = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                timber.log.Timber.i("loaded audit events: " + list.size() + " pcs");
                // The view is fetched again before each call and skipped when null, so a result
                // arriving after the view detaches changes nothing on screen.
                AuditContracts.AuditView view = (AuditContracts.AuditView) presenter.getView();
                if (view != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
                    view.showAuditEvents(list);
                }
                AuditContracts.AuditView loadingView = (AuditContracts.AuditView) presenter.getView();
                if (loadingView != null) {
                    loadingView.setLoading(false);
                }
                return;
            }
            default: {
                BasePresenter presenter = this.owner;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                timber.log.Timber.e(error, "error loading audit events");
                AuditContracts.AuditView view = (AuditContracts.AuditView) presenter.getView();
                if (view != null) {
                    // An empty list replaces the previous events, so a failed load leaves no stale
                    // rows.
                    view.showAuditEvents(kotlin.collections.EmptyList.INSTANCE);
                }
                AuditContracts.AuditView loadingView = (AuditContracts.AuditView) presenter.getView();
                if (loadingView != null) {
                    loadingView.setLoading(false);
                }
                return;
            }
        }
    }

    public AuditEventsConsumer(AuditPresenter auditPresenter, int i) {
        this.kind = i;
        this.owner = auditPresenter;
    }
}
