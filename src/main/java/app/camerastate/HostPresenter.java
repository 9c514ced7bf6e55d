/*
 * Presenter contract for HostView; mute takes a start and end instant, which SnoozeChoiceHandler
 * fills with epoch milliseconds.
 */
package app.camerastate;

import app.mvp.Presenter;

public interface HostPresenter extends Presenter<HostView> {

    void showMessage(String message);

    void setSubscribed(boolean subscribed);

    void disconnect();

    void reload();

    void confirm();

    void mute(long start, long end);
}
