/*
 * Success consumer for MacroListPresenterImpl's streams, routed by kind. Kind 0 receives the
 * loaded action list and calls onActionsLoaded. Any other kind receives a timer tick and calls
 * onSearchTick to run the filter again.
 */
package actions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class PresenterCallback implements Consumer {
    public final int kind;
    public final MacroListPresenterImpl presenter;

    public PresenterCallback(MacroListPresenterImpl macroListPresenterImpl, int i) {
        this.kind = i;
        this.presenter = macroListPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MacroListPresenterImpl.onActionsLoaded(this.presenter, (List) obj);
                return;
            default:
                MacroListPresenterImpl.onSearchTick(this.presenter, (Long) obj);
                return;
        }
    }
}
