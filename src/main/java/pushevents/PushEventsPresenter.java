/*
 * Contract for the push-events presenter. It serves as the adapter's item source, the action-mode
 * listener and a search target, and also switches appearance and loads events.
 */
package pushevents;

import alarm.event.ui.ItemAccessor;

import app.mvp.Presenter;
import app.mvp.SearchablePresenter;

import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.ViewModeIcons;

public interface PushEventsPresenter extends Presenter<PushEventsView>, ItemAccessor<PushEvent>, ActionModeCallback.ActionModeListener, SearchablePresenter {
    void changeAppearance(ViewModeIcons.ViewType appearance);

    void loadEvents();
}
