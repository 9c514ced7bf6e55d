/*
 * View contract driven by ConnectionPresenter: feature flags set in start, a restore notification,
 * and close on disconnect.
 */
package app.camera.connection;

import app.mvp.MvpView;

public interface ConnectionView2 extends MvpView {

    void setPlaybackAvailable(boolean available);

    void onConnectionRestored();

    void close();

    void setAxxonNext(boolean axxonNext);

    void setIntellectCompatible(boolean compatible);
}
