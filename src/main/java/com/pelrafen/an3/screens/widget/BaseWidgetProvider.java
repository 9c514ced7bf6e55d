package com.pelrafen.an3.screens.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import cache.SnapshotCache;

import app.cloud.CloudSession;

import com.pelrafen.an3.App;
import com.pelrafen.an3.screens.fingerprint.FingerprintActivity;
import com.pelrafen.an3.utils.Prefs;

import inject.DelegateProvider;
import inject.DiContainer;
import inject.Providers;
import inject.TypeHelper;
import inject.TypeRef;

import java.util.Objects;

import lang.LazyProperty;

import logging.AppLog;

import reflection.KProperty;

import refs.PropertyReferences;

import app.storage2.Repository;
import storage.WidgetStorage;

import text.StringUtils;

/**
 * Base for the app's widget providers. Its dependencies are resolved from the application's
 * container when the provider is constructed.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Order matters: the constructor binds db, tokenStorage, snapshotCache and prefs to indexes 0
     * to 3 of this array.
     */
    static final KProperty[] delegatedProperties = {
            PropertyReferences.create(BaseWidgetProvider.class, "db", "getDb()Lcom/pelrafen/an3/utils/db/IDb;", 0),
            PropertyReferences.create(BaseWidgetProvider.class, "tokenStorage", "getTokenStorage()Lcom/pelrafen/an3/api/cloud/TokenStorage;", 0),
            PropertyReferences.create(BaseWidgetProvider.class, "snapshotCache", "getSnapshotCache()Lcom/pelrafen/an3/utils/ImageCache/SnapshotCache;", 0),
            PropertyReferences.create(BaseWidgetProvider.class, "prefs", "getPrefs()Lcom/pelrafen/an3/utils/Prefs;", 0)};

    private final LazyProperty db;
    private final LazyProperty tokenStorage;
    private final LazyProperty snapshotCache;
    private final LazyProperty prefs;

    /**
     * Throws NullPointerException if the App instance or its container is missing, so no provider
     * can be built before the application sets them up.
     */
    public BaseWidgetProvider() {
        final App app = App.getInstance();
        final DiContainer di;
        if (app == null) {
            di = null;
        } else {
            di = app.getDi();
        }
        Objects.requireNonNull(di);

        // The TypeRef subclass keeps the full generic type, and the container looks the binding up
        // by that type.
        final TypeRef<Repository> dbRef = new DbRef();
        final DelegateProvider dbProvider = Providers.instance(di, TypeHelper.tokenOf(dbRef.getCapturedType()), null);
        final KProperty[] properties = delegatedProperties;
        this.db = dbProvider.provideDelegate(this, properties[0]);

        final TypeRef<CloudSession> tokenStorageRef = new TokenStorageRef();
        this.tokenStorage = Providers.instance(di, TypeHelper.tokenOf(tokenStorageRef.getCapturedType()), null).provideDelegate(this, properties[1]);

        final TypeRef<SnapshotCache> snapshotCacheRef = new SnapshotCacheRef();
        this.snapshotCache = Providers.instance(di, TypeHelper.tokenOf(snapshotCacheRef.getCapturedType()), null).provideDelegate(this, properties[2]);

        final TypeRef<Prefs> prefsRef = new PrefsRef();
        this.prefs = Providers.instance(di, TypeHelper.tokenOf(prefsRef.getCapturedType()), null).provideDelegate(this, properties[3]);
    }

    public final Repository getDb() {
        return ((Repository)this.db.getValue());
    }

    public final SnapshotCache getSnapshotCache() {
        return (SnapshotCache)
                this.snapshotCache.getValue();
    }

    public final Prefs getPrefs() {
        return (Prefs)this.prefs.getValue();
    }

    /**
     * Stored data is removed for each deleted widget id. An empty array only logs.
     */
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppLog.logger.info("widgets delete: " + appWidgetIds.length);

        final WidgetStorage storage = new WidgetStorage(context);

        for(final int widgetId : appWidgetIds) {
            storage.deleteWidgetData(widgetId);
        }
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        AppLog.logger.info("first widget created");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        // Broadcasts without an action or without extras are logged and ignored.
        if (intent.getAction() == null || intent.getExtras() == null) {
            AppLog.logger.warn("received but cancelled 1: " + intent.getAction() + ", " + intent.getExtras());
            return;
        }

        // Only this exact, case-sensitive action string starts anything.
        if (Objects.equals(intent.getAction(), "actionExecureMacro")) {
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            final long serverId = intent.getLongExtra("serverId", -1);
            // A missing macroId becomes "". The check below then rejects it, just like an invalid
            // widget id or a serverId of -1.
            final String macroId = intent.getStringExtra("macroId") != null ? intent.getStringExtra("macroId") : "";

            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || serverId == -1 || StringUtils.isEmpty(macroId)) {
                AppLog.logger.warn("received but cancelled 2: " + appWidgetId + ", " + serverId);
                return;
            }

            // NEW_TASK is required because the receiver's context is not an Activity.
            // MULTIPLE_TASK lets each launch open its own task.
            final Intent i = new Intent(context, FingerprintActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("serverId", serverId);
            i.putExtra("macroId", macroId);
            context.startActivity(i);
        } else if(Objects.equals(intent.getAction(), "actionOpenCamera")) {

        }
    }

    /**
     * Only logs the count. No widget view is updated here.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        AppLog.logger.info("widgets update: " + appWidgetIds.length);
    }
}
