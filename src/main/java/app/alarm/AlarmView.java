/*
 * View contract for an alarm screen that its presenter drives. The presenter selects tabs, sets
 * the title, shows or clears an alarm event, toggles and queries progress, sets the snapshot
 * bitmap and reaction, and can dismiss the view.
 */
package app.alarm;

import android.graphics.Bitmap;

import com.pelrafen.an3.model.AlarmEvent;
import com.pelrafen.an3.model.AlertReaction;
import com.pelrafen.an3.model.ServerKind;

import app.ui.base.Dismissible;
import app.mvp.MvpView;

public interface AlarmView extends MvpView, Dismissible {

    /**
     * Along with the tab, the view is told whether several alarms are alerting at once.
     */
    void setTab(AlarmTab tab, boolean isMultiAlerting);
    void setTitle(String title);

    boolean isLoading();
    void showProgress();
    void hideProgress();

    void setSnapshot(Bitmap bitmap);

    void showAlarm(
            String lastId,
            AlarmEvent alarm,
            ServerKind serverKind
    );
    void clearAlarm();

    int getHeight();

    void setReaction(AlertReaction reaction);
    boolean isSnapshotEnabled();

}
