package widget;

import app.presenter.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type 0 handles macro loading errors; any other type handles camera loading errors. Both only log
 * and hide progress, and skip the view once it is detached.
 */
public final class LoadErrorConsumer implements L6.d_2 {
	public final WidgetSettingsPresenter presenter;
	public final int type;
	@Override
	public final void accept(Object object) {
		Object castObject;
		switch (type) {
		case 0:
			Object macroPresenter = this.presenter;
			castObject = object;
			Intrinsics.e(macroPresenter, "this$0");
			H9.a_2.a.e((Throwable) castObject, "macro commands loading error");
			WidgetConfigView widgetConfigView = (WidgetConfigView) ((BasePresenter) macroPresenter).getView();
			if (widgetConfigView != null) {
				widgetConfigView.hideProgress();
			}
			return;
		default:
			Object cameraPresenter = this.presenter;
			castObject = object;
			Intrinsics.e(cameraPresenter, "this$0");
			H9.a_2.a.e((Throwable) castObject, "error load cameras");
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
