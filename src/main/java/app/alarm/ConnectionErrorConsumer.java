package app.alarm;

import com.pelrafen.an3.model.Server;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/** A preview whose server could not be connected: the view is told, and the server is logged. */
public final class ConnectionErrorConsumer implements Consumer<Throwable> {
    private final AlarmPreviewPresenter presenter;
    private final Server server;

    public ConnectionErrorConsumer(AlarmPreviewPresenter presenter, Server server) {
        this.presenter = presenter;
        this.server = server;
    }

    @Override
    public void accept(Throwable error) {
        final AlarmView view = presenter.getView();
        if (view != null) {
            view.onConnectionError();
        }
        Timber.e(error, "connection error, serverId = " + server.getId().longValue() + ": " + server.getName());
    }
}
