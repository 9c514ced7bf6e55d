/*
 * Handles both outcomes of the server connection Single. With type 0 it passes the connected
 * ServerClient to WidgetSettingsPresenter.onConnected. With any other type it treats the value as
 * a Throwable, logs it with the server name and hides the view's progress indicator.
 */
package widget;

import app.presenter.BasePresenter;
import app.server.ServerClient;

import com.pelrafen.an3.model.Server;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectConsumer implements io.reactivex.rxjava3.functions.Consumer {
	public final int type;
	public final Server server;
	public final WidgetSettingsPresenter presenter;
	public ConnectConsumer(Server server, WidgetSettingsPresenter presenter, int type) {
		this.type = type;
		this.server = server;
		this.presenter = presenter;
	}
	@Override
	public final void accept(Object object) {
		Object castObject;
		switch (type) {
		case 0:
			WidgetSettingsPresenter.onConnected(server, presenter, (ServerClient) object);
			return;
		default:
			final Server server = this.server;
			Object owner = this.presenter;
			castObject = object;
			Intrinsics.checkNotNullParameter(server, "$server");
			Intrinsics.checkNotNullParameter(owner, "this$0");
			timber.log.Timber.e((Throwable) castObject, Intrinsics.stringPlus("connection error to ", server.getName()));
			WidgetConfigView widgetConfigView = (WidgetConfigView) ((BasePresenter) owner).getView();
			// getView can return null, so the progress is hidden only when a view is attached.
			if (widgetConfigView != null) {
				widgetConfigView.hideProgress();
			}
			return;
		}
	}
}
