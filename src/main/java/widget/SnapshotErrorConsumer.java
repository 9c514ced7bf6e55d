/*
 * Handles a failed snapshot load for one home-screen widget. It logs the error, sets an error
 * image on the captured RemoteViews and pushes the views to the widget with the captured id.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;

public final class SnapshotErrorConsumer implements io.reactivex.rxjava3.functions.Consumer {
	public final RemoteViews widgetView;
	public final AppWidgetManager appWidgetManager;
	public final int appWidgetId;
	@Override
	public final void accept(Object object) {
		final RemoteViews widgetView = this.widgetView;
		final AppWidgetManager appWidgetManager = this.appWidgetManager;
		final int appWidgetId = this.appWidgetId;
		final Throwable throwable = (Throwable) object;
		Intrinsics.checkNotNullParameter(widgetView, "$widgetView");
		Intrinsics.checkNotNullParameter(appWidgetManager, "$appWidgetManager");
		timber.log.Timber.e(throwable, "load snapshot error");
		// Visibility 0 is View.VISIBLE, so the element is shown before its image is set.
		// updateAppWidget must come last for these changes to reach the widget.
		widgetView.setViewVisibility(2131362299, 0);
		widgetView.setImageViewResource(2131362299, 2131231005);
		appWidgetManager.updateAppWidget(appWidgetId, widgetView);
	}
	public SnapshotErrorConsumer(RemoteViews widgetView, AppWidgetManager appWidgetManager, int appWidgetId) {
		this.widgetView = widgetView;
		this.appWidgetManager = appWidgetManager;
		this.appWidgetId = appWidgetId;
	}
}
