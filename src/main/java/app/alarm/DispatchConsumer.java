/*
 * Routes each value an RxJava stream delivers to one alarm preview presenter, with the kind chosen
 * at construction picking the handler. Kinds 0, 1, 2 and 4 pass a client pair, a bitmap to cache,
 * a loaded bitmap or an archive interval list to static presenter methods. Kinds 3 and 5 log a
 * failure, and kind 6 and up set the Plan tab.
 */
package app.alarm;

import app.presenter.BasePresenter;
import android.graphics.Bitmap;

import com.pelrafen.an3.model.archive.TimeIntervalList;

public final class DispatchConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final AlarmPreviewPresenter presenter;

    public DispatchConsumer(AlarmPreviewPresenter alarmPreviewPresenter, int n) {
        this.kind = n;
        this.presenter = alarmPreviewPresenter;
    }

    @Override
    public final void accept(Object object) {
        // Each case casts the value to the type its kind expects, so a consumer built for one kind
        // must only receive that type; any other type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                AlarmPreviewPresenter.onClientConnected(this.presenter, (kotlin.Pair) object);
                return;
            }
            case 1: {
                AlarmPreviewPresenter.cacheSnapshot(this.presenter, (Bitmap) object);
                return;
            }
            case 2: {
                AlarmPreviewPresenter.onSnapshotLoaded(this.presenter, (Bitmap) object);
                return;
            }
            case 3: {
                BasePresenter base = this.presenter;
                Throwable error = (Throwable) object;
                timber.log.Timber.e(error, "error loading event snapshot");
                // The view is null while the presenter has none attached, so the UI step is
                // skipped but the error is still logged.
                AlarmView view = (AlarmView) base.getView();
                if (view != null) {
                    view.hideProgress();
                }
                return;
            }
            case 4: {
                AlarmPreviewPresenter.onArchiveLoaded(this.presenter, (TimeIntervalList) object);
                return;
            }
            case 5: {
                BasePresenter base = this.presenter;
                timber.log.Timber.e("cant load archive depth");
                AlarmView view = (AlarmView) base.getView();
                if (view != null) {
                    view.setTab(AlarmTab.Archive, false);
                }
                return;
            }
            case 6: {
                BasePresenter base = this.presenter;
                AlarmView view = (AlarmView) base.getView();
                if (view != null) {
                    view.setTab(AlarmTab.Plan, true);
                }
                return;
            }
            // Any kind other than 0 to 6 hides the Plan tab, the reverse of kind 6.
            default: {
                BasePresenter base = this.presenter;
                AlarmView view = (AlarmView) base.getView();
                if (view != null) {
                    view.setTab(AlarmTab.Plan, false);
                }
                return;
            }
        }
    }
}
