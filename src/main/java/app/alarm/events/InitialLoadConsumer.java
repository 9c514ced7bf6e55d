/*
 * Consumer for EventListPresenter's paged event loading, with two roles set by the constructor.
 * Type 0 delivers the first page of events to a PageKeyedDataSource initial-load callback, then
 * turns off the view's loading state. Type 1 sends a camera load error, together with the camera
 * id it was built with, to the presenter's onCameraLoadError.
 */
package app.alarm.events;

import androidx.paging.PageKeyedDataSource;

import java.util.List;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class InitialLoadConsumer implements Consumer {
    public final int type;
    public final Object payload;
    public final EventListPresenter owner;

    @Override
    public final void accept(Object o) {
        switch (this.type) {
            case 0:
                PageKeyedDataSource.LoadInitialCallback callback = (PageKeyedDataSource.LoadInitialCallback) this.payload;
                EventListPresenter eventListPresenter = (EventListPresenter) this.owner;
                List list = (List) o;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                Intrinsics.checkNotNullParameter(eventListPresenter, "this$0");
                Timber.d("loaded initial portion");
                // the next page key is the number of events loaded so far
                callback.onResult(list, null, (long) list.size());
                // This runs after onResult and is skipped when no view is attached.
                EventsListView view = (EventsListView) eventListPresenter.getView();
                if (view != null) {
                    view.setLoading(false);
                }
                return;
            default:
                EventListPresenter.onCameraLoadError(this.owner, (String) this.payload, (Throwable) o);
                return;
        }
    }

    public InitialLoadConsumer(PageKeyedDataSource.LoadInitialCallback callback, EventListPresenter eventListPresenter) {
        this.type = 0;
        this.payload = callback;
        this.owner = eventListPresenter;
    }

    public InitialLoadConsumer(EventListPresenter eventListPresenter, String cameraId) {
        this.type = 1;
        this.owner = eventListPresenter;
        this.payload = cameraId;
    }
}
