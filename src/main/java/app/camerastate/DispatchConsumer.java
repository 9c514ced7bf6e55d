/*
 * Routes Rx results to ServerStatePresenter or its HostView by a kind fixed at construction. Kinds
 * 0, 7 and any value above 9 go to static handlers on the presenter. Kinds 1 and 2 turn loading on
 * and off, 3 and 4 report CLEAR and SNOOZE completions, 5 fills both counts, and 6, 8 and 9 pass
 * licenses, hosts and webserver statistics to the view. Each view call is skipped when getView()
 * returns null, so results arriving without an attached view are dropped.
 */
package app.camerastate;

import com.pelrafen.an3.model.axxonnext.ServerVersion;
import com.pelrafen.an3.model.axxonnext.WebserverStatistic;

import java.util.List;
import java.util.Map;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;
import app.presenter.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link Consumer} that forwards results to {@link ServerStatePresenter} or its view,
 * selected by its kind.
 */
public final class DispatchConsumer implements Consumer {

    /**
     * Selects the case in accept; the upstream value type must match that case, otherwise its cast
     * throws ClassCastException.
     */
    public final int kind;
    public final ServerStatePresenter owner;

    public DispatchConsumer(ServerStatePresenter owner, int kind) {
        this.kind = kind;
        // The switch has only a default branch, so owner is assigned for every kind.
        switch (kind) {
            default:
                this.owner = owner;
        }
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                ServerStatePresenter.onServerVersion(this.owner, (ServerVersion) o);
                return;
            // The emitted Long is not used; any emission just turns loading on.
            case 1: {
                BasePresenter presenter = this.owner;
                Long count = (Long) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    hostView.setLoading(true);
                    return;
                }
                return;
            }
            // The list content is ignored; its arrival only turns loading off.
            case 2: {
                BasePresenter presenter = this.owner;
                List list = (List) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    hostView.setLoading(false);
                    return;
                }
                return;
            }
            // The received value is never read, so this case accepts an emission of any type.
            case 3: {
                BasePresenter presenter = this.owner;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    hostView.onActionCompleted(SubscriptionAction.CLEAR);
                    return;
                }
                return;
            }
            case 4: {
                BasePresenter presenter = this.owner;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    hostView.onActionCompleted(SubscriptionAction.SNOOZE);
                    return;
                }
                return;
            }
            case 5: {
                BasePresenter presenter = this.owner;
                Long size = (Long) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    // The same Long fills both totalCameras and configuredCameras, and the int
                    // cast keeps only the low 32 bits: 4294967297 becomes 1.
                    hostView.setCounts((int) size.longValue(), (int) size.longValue());
                    return;
                }
                return;
            }
            case 6: {
                BasePresenter presenter = this.owner;
                List licenses = (List) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                // Logged before the view check, so the count is logged even when no view is
                // attached.
                Timber.i("licenses loaded: " + licenses.size() + " pcs");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    Intrinsics.checkNotNullExpressionValue(licenses, "licenses");
                    hostView.showLicenses(licenses);
                    return;
                }
                return;
            }
            case 7:
                ServerStatePresenter.onCameraStates(this.owner, (Map) o);
                return;
            case 8: {
                BasePresenter presenter = this.owner;
                List list = (List) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    hostView.showHosts(list);
                    return;
                }
                return;
            }
            case 9: {
                BasePresenter presenter = this.owner;
                WebserverStatistic webserverStatistic = (WebserverStatistic) o;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                HostView hostView = (HostView) presenter.getView();
                if (hostView != null) {
                    Intrinsics.checkNotNullExpressionValue(webserverStatistic, "it");
                    hostView.showWebserverStatistic(webserverStatistic);
                    return;
                }
                return;
            }
            // Covers 10 and every other kind not listed above.
            default:
                ServerStatePresenter.onWebserverStatistic(this.owner, (WebserverStatistic) o);
        }
    }
}
