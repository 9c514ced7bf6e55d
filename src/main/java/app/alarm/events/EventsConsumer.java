/*
 * One RxJava Consumer class serving three EventListPresenter streams, chosen by the type code.
 * Code 0 receives a list of newly detected events, shows their count on the view, then disposes
 * the presenter's disposable. Code 1 logs a failed initial load and turns the view's loading
 * indicator off. Any other code hands a Camera to saveCameraInfo.
 */
package app.alarm.events;

import com.pelrafen.an3.model.Camera;

import java.util.List;

import timber.log.Timber;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class EventsConsumer implements Consumer {
    public final int type;
    public final EventListPresenter owner;

    @Override
    public final void accept(Object o) {
        switch (this.type) {
            case 0:
                EventListPresenter eventListPresenter2 = (EventListPresenter) this.owner;
                List list = (List) o;
                Intrinsics.checkNotNullParameter(eventListPresenter2, "this$0");
                EventsListView view = (EventsListView) eventListPresenter2.getView();
                // The view is null while none is attached, and then only the view update is
                // skipped.
                if (view != null) {
                    view.showNewEventsCount(list.size());
                }
                EventListPresenter.getDisposable(eventListPresenter2).dispose();
                Timber.i("new events detected");
                return;
            case 1:
                EventListPresenter eventListPresenter = (EventListPresenter) this.owner;
                Throwable throwable = (Throwable) o;
                Intrinsics.checkNotNullParameter(eventListPresenter, "this$0");
                Timber.e(throwable, "initial portion not loaded");
                EventsListView view2 = (EventsListView) eventListPresenter.getView();
                if (view2 != null) {
                    view2.setLoading(false);
                }
                return;
            default:
                EventListPresenter.saveCameraInfo(this.owner, (Camera) o);
                return;
        }
    }

    /**
     * Both branches store the same presenter, so the type code only affects accept.
     */
    public EventsConsumer(EventListPresenter eventListPresenter, int i) {
        this.type = i;
        if (i != 1) {
            this.owner = eventListPresenter;
        } else {
            this.owner = eventListPresenter;
        }
    }
}
