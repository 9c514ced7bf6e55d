/*
 * Operations the widget setup presenter calls on its screen: switching between server, camera and
 * macro lists, showing and hiding connection progress, attaching the list adapter and saving the
 * finished widget.
 */
package widget;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.mvp.MvpView;
import app.storage2.Repository;

import com.pelrafen.an3.screens.widget.WidgetAction;
import com.pelrafen.an3.utils.Prefs;

public interface WidgetConfigView extends MvpView {
    void hideProgress();

    void saveWidget(WidgetAction type, Repository db, SnapshotCache snapshotCache, Prefs prefs, int i);

    void setAdapter(WidgetItemAdapter adapter);

    void showCameraList();

    void showConnecting();

    void showMacroList();

    void showServerList();
}
