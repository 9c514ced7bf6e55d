/*
 * Calls the presenter makes on the screen: setting the adapter, showing the appearance, opening an
 * event menu at a point, and updating selection and toolbar state.
 */
package pushevents;

import android.graphics.Point;

import app.mvp.MvpView;

import com.pelrafen.an3.model.push.PushEvent;
import com.pelrafen.an3.utils.ViewModeIcons;

public interface PushEventsView extends MvpView {
    void setAdapter(PushEventsAdapter adapter);

    void showAppearance(ViewModeIcons.ViewType appearance);

    void showEventMenu(Point point, PushEvent event);

    void onSelectionStarted();

    void updateToolbar();
}
