/*
 * Result handler for loadPresets: kind 0 passes the loaded map to onPresetsLoaded, and any other
 * kind passes the error to onPresetsLoadFailed. Both carry the presetsSupported flag read when the
 * load began.
 */
package ptz.control;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

public final class PresetsLoadConsumer implements Consumer {
    public final int kind;
    public final PtzPresenterImpl presenter;
    /**
     * Reports whether the api had a preset store when the load started; the view uses it to decide
     * whether to offer removal.
     */
    public final boolean presetsSupported;

    public PresetsLoadConsumer(PtzPresenterImpl ptzPresenterImpl, boolean presetsSupported, int kind) {
        this.kind = kind;
        this.presenter = ptzPresenterImpl;
        this.presetsSupported = presetsSupported;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PtzPresenterImpl.onPresetsLoaded(this.presenter, this.presetsSupported, (Map) obj);
                return;
            default:
                PtzPresenterImpl.onPresetsLoadFailed(this.presenter, this.presetsSupported, (Throwable) obj);
                return;
        }
    }
}
