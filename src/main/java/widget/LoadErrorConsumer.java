/*
 * Error side of the macro and camera list loads. It logs the Throwable with a message chosen by
 * type (0 for macro commands, anything else for cameras), then hides the attached view's progress
 * indicator.
 */
package widget;

import app.presenter.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class LoadErrorConsumer implements io.reactivex.rxjava3.functions.Consumer {
	public final WidgetSettingsPresenter presenter;
	public final int type;
	@Override
	public final void accept(Object object) {
		Object castObject;
		switch (type) {
		case 0:
			Object macroPresenter = this.presenter;
			castObject = object;
			Intrinsics.checkNotNullParameter(macroPresenter, "this$0");
			timber.log.Timber.e((Throwable) castObject, "macro commands loading error");
			// Nothing else is reset, so the presenter keeps the rows, pendingAction and
			// onItemSelected it had before the failed load.
			WidgetConfigView widgetConfigView = (WidgetConfigView) ((BasePresenter) macroPresenter).getView();
			if (widgetConfigView != null) {
				widgetConfigView.hideProgress();
			}
			return;
		default:
			Object cameraPresenter = this.presenter;
			castObject = object;
			Intrinsics.checkNotNullParameter(cameraPresenter, "this$0");
			timber.log.Timber.e((Throwable) castObject, "error load cameras");
			WidgetConfigView widgetConfigView2 = (WidgetConfigView) ((BasePresenter) cameraPresenter).getView();
			if (widgetConfigView2 != null) {
				widgetConfigView2.hideProgress();
			}
			return;
		}
	}
	public LoadErrorConsumer(WidgetSettingsPresenter presenter, int type) {
		this.type = type;
		this.presenter = presenter;
	}
}
