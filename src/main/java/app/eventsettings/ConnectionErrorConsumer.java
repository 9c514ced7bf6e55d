package app.eventsettings;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/**
 * Error callback of the server connection in EventSettingsPresenterImpl: logs the failure with the
 * server's name and tells the attached view, if any, that the connection failed.
 */
public final class ConnectionErrorConsumer implements Consumer<Throwable> {
    private final Server server;
    private final EventSettingsPresenterImpl presenter;

    public ConnectionErrorConsumer(Server server, EventSettingsPresenterImpl presenter) {
        this.server = server;
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error, "error connect to server " + server.getName());
        EventSettingsView view = presenter.getView();
        if (view != null) {
            view.showConnectionError();
        }
    }
}
