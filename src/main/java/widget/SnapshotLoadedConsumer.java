/*
 * Handles a loaded snapshot bitmap for one home-screen widget. It caches the bitmap under a key
 * built from the server id and the widget's entity id, then shows it in the captured RemoteViews
 * with a time and server-name caption. Finally it pushes the views to the widget.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;
import app.time.SystemClock2;

import com.pelrafen.an3.model.Server;
import com.pelrafen.an3.model.WidgetData;
import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;

import kotlin.jvm.internal.Intrinsics;

public final class SnapshotLoadedConsumer implements io.reactivex.rxjava3.functions.Consumer {
	public final SnapshotCache snapshotCache;
	public final Server server;
	public final WidgetData data;
	public final RemoteViews widgetView;
	public final AppWidgetManager appWidgetManager;
	public final int appWidgetId;
	@Override
	public final void accept(Object object) {
		final SnapshotCache snapshotCache = this.snapshotCache;
		final Server server = this.server;
		final WidgetData data = this.data;
		final RemoteViews widgetView = this.widgetView;
		final AppWidgetManager appWidgetManager = this.appWidgetManager;
		final int appWidgetId = this.appWidgetId;
		final Bitmap bitmap = (Bitmap) object;
		Intrinsics.checkNotNullParameter(snapshotCache, "$snapshotCache");
		Intrinsics.checkNotNullParameter(server, "$server");
		Intrinsics.checkNotNullParameter(data, "$data");
		Intrinsics.checkNotNullParameter(widgetView, "$widgetView");
		Intrinsics.checkNotNullParameter(appWidgetManager, "$appWidgetManager");
		timber.log.Timber.i("load snapshot successful");
		// makeKey takes a long, so the server id is unboxed after a not-null check that throws if
		// the server has no id; the bitmap is then not cached or shown.
		Number number = server.getId();
		Intrinsics.checkNotNullExpressionValue(number, "server.id");
		long longValue = number.longValue();
		String entityId = data.getEntityId();
		snapshotCache.put(snapshotCache.makeKey(longValue, entityId), bitmap);
		// Visibility 8 is View.GONE. This hides the same element that SnapshotErrorConsumer makes
		// visible, so a success after an earlier failure clears the error image.
		widgetView.setViewVisibility(2131362299, 8);
		widgetView.setImageViewBitmap(2131362298, bitmap);
		// The caption is the current time formatted as a local time string, a middle dot, then the
		// server name stored in the widget data.
		widgetView.setTextViewText(2131362918, new AxxonNextDateTime(SystemClock2.now()).toLocalTimeString() + " · " + data.getServerName());
		appWidgetManager.updateAppWidget(appWidgetId, widgetView);
	}
	public SnapshotLoadedConsumer(SnapshotCache snapshotCache, Server server, WidgetData data, RemoteViews widgetView, AppWidgetManager appWidgetManager, int appWidgetId) {
		this.snapshotCache = snapshotCache;
		this.server = server;
		this.data = data;
		this.widgetView = widgetView;
		this.appWidgetManager = appWidgetManager;
		this.appWidgetId = appWidgetId;
	}
}
