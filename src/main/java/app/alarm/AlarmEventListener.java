/*
 * Presenter contract for an alarm screen, bound to an AlarmView.
 */
package app.alarm;

import com.pelrafen.an3.model.AlarmEvent;

import app.mvp.Presenter;

public interface AlarmEventListener extends Presenter<AlarmView> {

    /**
     * Receives a new or changed alarm event and whether to show it immediately.
     */
    void onAlarmEventChanged(AlarmEvent alarm, boolean showAlarmImmediately);
    void onTabSelected(AlarmTab tab);

}
