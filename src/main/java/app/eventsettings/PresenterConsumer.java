/*
 * Routes values from the presenter's connection chain back into the presenter. One class covers
 * two callbacks, chosen by an integer kind fixed at construction.
 */
package app.eventsettings;

import com.pelrafen.an3.model.ServerKind;

import app.server.ServerClient;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PresenterConsumer implements Consumer {
    public final int kind;
    public final EventSettingsPresenterImpl owner;

    // kind 0: connected client arrived, kind 1: sorted camera list arrived
    @Override
    public final void accept(Object obj) {
        // Any kind other than 0 takes the camera-list branch. The AxxonNext flag is set only while
        // a view is attached, and that is the only effect of a client arriving.
        switch (kind) {
            case 0:
                EventSettingsPresenterImpl presenter = this.owner;
                ServerClient client = (ServerClient) obj;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                EventSettingsView view = presenter.getView();
                if (view != null) {
                    boolean showFilter = client.getServer().getKind() == ServerKind.AxxonNext;
                    view.setAxxonNextMode(showFilter);
                }
                break;
            default:
                EventSettingsPresenterImpl.refreshCameras$lambda_12(owner, (List) obj);
                break;
        }
    }

    public PresenterConsumer(EventSettingsPresenterImpl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
