package widget;

import com.pelrafen.an3.model.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The server list's pending action: connects to the server, then the cameras or macros are listed. */
final class ServerConnectAction implements Function0<Unit> {
    private final WidgetSettingsPresenter presenter;
    private final Server server;

    ServerConnectAction(WidgetSettingsPresenter presenter, Server server) {
        this.presenter = presenter;
        this.server = server;
    }

    @Override
    public Unit invoke() {
        WidgetSettingsPresenter.start$connectToServer(presenter, server);
        return Unit.INSTANCE;
    }
}
