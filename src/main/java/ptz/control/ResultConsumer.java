/*
 * Error handler for point moves and preset edits, chosen by kind: 0 tells the view the point move
 * failed, while 1 and any other value reload the presets. The presenter passes 0 from movePointTo,
 * 1 from removePreset and 2 from addPreset.
 */
package ptz.control;

import io.reactivex.rxjava3.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final PtzPresenterImpl presenter;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                // Skipped when no view is attached; the error is then only logged by
                // ActionObserver.
                PtzView ptzView = this.presenter.getView();
                if (ptzView != null) {
                    ptzView.onPointMoveFailed();
                }
                return;
            }
            case 1:
                PtzPresenterImpl.onPresetRemoveFailed(this.presenter, (Throwable) obj);
                return;
            default:
                PtzPresenterImpl.onPresetAddFailed(this.presenter, (Throwable) obj);
                return;
        }
    }

    public ResultConsumer(PtzPresenterImpl presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }
}
