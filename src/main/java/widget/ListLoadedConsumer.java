/*
 * Receives a successfully loaded list for the widget setup presenter. Type 0 treats it as macro
 * actions and calls onMacrosLoaded; any other type treats it as cameras and calls onCamerasLoaded,
 * both with the stored presenter and client.
 */
package widget;

import app.server.ServerClient;

import java.util.List;

public final class ListLoadedConsumer implements io.reactivex.rxjava3.functions.Consumer {
	public final int type;
	public final WidgetSettingsPresenter presenter;
	public final ServerClient client;
	public ListLoadedConsumer(WidgetSettingsPresenter presenter, ServerClient client, int type) {
		this.type = type;
		this.presenter = presenter;
		this.client = client;
	}
	@Override
	public final void accept(Object object) {
		switch (type) {
		case 0:
			final WidgetSettingsPresenter owner = this.presenter;
			final ServerClient serverClient = this.client;
			WidgetSettingsPresenter.onMacrosLoaded(owner, serverClient, (List) object);
			return;
		default:
			final WidgetSettingsPresenter widgetSettingsPresenter = this.presenter;
			final ServerClient loadedClient = this.client;
			WidgetSettingsPresenter.onCamerasLoaded(widgetSettingsPresenter, loadedClient, (List) object);
			return;
		}
	}
}
