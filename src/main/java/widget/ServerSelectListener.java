package widget;

import com.pelrafen.an3.model.Server;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A tap on the server list: the tapped server (same sorted order as the rows) becomes the pending action. */
final class ServerSelectListener implements Function1<Integer, Unit> {
    private final List<Server> servers;
    private final WidgetSettingsPresenter presenter;

    ServerSelectListener(List<Server> servers, WidgetSettingsPresenter presenter) {
        this.servers = servers;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Integer index) {
        WidgetSettingsPresenter.setPendingAction(presenter, new ServerConnectAction(presenter, servers.get(index)));
        return Unit.INSTANCE;
    }
}
