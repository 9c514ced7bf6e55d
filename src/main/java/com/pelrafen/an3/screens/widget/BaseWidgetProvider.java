/*
 * Serves as the shared base for home-screen widget providers. The constructor resolves a
 * repository, a cloud session, a snapshot cache and prefs from the app's Kodein container as lazy
 * values, so App must already hold a container before any provider is built. onDeleted clears
 * stored data for each removed widget. onReceive lets the platform dispatch its standard widget
 * callbacks first, then turns a macro broadcast carrying valid extras into a launch of
 * FingerprintActivity.
 */
package com.pelrafen.an3.screens.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pelrafen.an3.utils.ImageCache.SnapshotCache;

import app.cloud.CloudSession;

import com.pelrafen.an3.App;
import com.pelrafen.an3.screens.fingerprint.FingerprintActivity;
import com.pelrafen.an3.utils.Prefs;

import org.kodein.di.KodeinProperty;
import org.kodein.di.Kodein;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.kodein.di.TypeReference;

import java.util.Objects;

import kotlin.Lazy;

import timber.log.Timber;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;

import app.storage2.Repository;
import storage.WidgetStorage;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * These are property references that provideDelegate pairs with each lazy field. The
     * constructor reads them by index 0 to 3, so their order must stay db, tokenStorage,
     * snapshotCache, prefs.
     */
    static final KProperty[] delegatedProperties = {
            kotlin.jvm.internal.Reflection.property1(new PropertyReference1Impl(BaseWidgetProvider.class, "db", "getDb()Lcom/pelrafen/an3/utils/db/IDb;", 0)),
            kotlin.jvm.internal.Reflection.property1(new PropertyReference1Impl(BaseWidgetProvider.class, "tokenStorage", "getTokenStorage()Lcom/pelrafen/an3/api/cloud/TokenStorage;", 0)),
            kotlin.jvm.internal.Reflection.property1(new PropertyReference1Impl(BaseWidgetProvider.class, "snapshotCache", "getSnapshotCache()Lcom/pelrafen/an3/utils/ImageCache/SnapshotCache;", 0)),
            kotlin.jvm.internal.Reflection.property1(new PropertyReference1Impl(BaseWidgetProvider.class, "prefs", "getPrefs()Lcom/pelrafen/an3/utils/Prefs;", 0))};

    /**
     * Each Lazy wraps a container binding, and a getter's getValue call is what yields the
     * instance.
     */
    private final Lazy db;
    private final Lazy tokenStorage;
    private final Lazy snapshotCache;
    private final Lazy prefs;

    public BaseWidgetProvider() {
        final App app = App.getInstance();
        final Kodein di;
        if (app == null) {
            di = null;
        } else {
            di = app.getDi();
        }
        // Throws NullPointerException when App has no instance or no container, because every
        // field below is bound through di.
        Objects.requireNonNull(di);

        // The subclass keeps Repository's generic type at runtime, so getSuperType gives the exact
        // type the container is keyed by.
        final TypeReference<Repository> dbRef = new DbRef();
        // Instance builds a delegate for that type, and provideDelegate ties it to this object and
        // its property reference, returning the Lazy stored in db.
        final KodeinProperty dbProvider = KodeinAwareKt.Instance(di, TypesKt.TT(dbRef.getSuperType()), null);
        final KProperty[] properties = delegatedProperties;
        this.db = dbProvider.provideDelegate(this, properties[0]);

        final TypeReference<CloudSession> tokenStorageRef = new TokenStorageRef();
        this.tokenStorage = KodeinAwareKt.Instance(di, TypesKt.TT(tokenStorageRef.getSuperType()), null).provideDelegate(this, properties[1]);

        final TypeReference<SnapshotCache> snapshotCacheRef = new SnapshotCacheRef();
        this.snapshotCache = KodeinAwareKt.Instance(di, TypesKt.TT(snapshotCacheRef.getSuperType()), null).provideDelegate(this, properties[2]);

        final TypeReference<Prefs> prefsRef = new PrefsRef();
        this.prefs = KodeinAwareKt.Instance(di, TypesKt.TT(prefsRef.getSuperType()), null).provideDelegate(this, properties[3]);
    }

    /**
     * Casts the container's value to Repository; the Lazy supplies it on each call.
     */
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

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Timber.i("widgets delete: " + appWidgetIds.length);

        // Removes stored data for every deleted widget id in turn; an empty array leaves storage
        // untouched.
        final WidgetStorage storage = new WidgetStorage(context);

        for(final int widgetId : appWidgetIds) {
            storage.deleteWidgetData(widgetId);
        }
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        Timber.i("first widget created");
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The superclass call runs first so the standard widget broadcasts still reach onUpdate,
        // onDeleted and onEnabled; the checks below only look at custom actions.
        super.onReceive(context, intent);

        // Any intent without an action or without an extras bundle ends here after logging both
        // values.
        if (intent.getAction() == null || intent.getExtras() == null) {
            Timber.w("received but cancelled 1: " + intent.getAction() + ", " + intent.getExtras());
            return;
        }

        if (Objects.equals(intent.getAction(), "actionExecureMacro")) {
            // Missing extras fall back to sentinels: INVALID_APPWIDGET_ID for the widget id, -1
            // for serverId, and an empty string when macroId is null, so the check below can
            // reject each case.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            final long serverId = intent.getLongExtra("serverId", -1);
            final String macroId = intent.getStringExtra("macroId") != null ? intent.getStringExtra("macroId") : "";

            // For example, serverId -1 cancels the launch even with a valid widget id and macro
            // id; only all three present go on.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || serverId == -1 || StringUtils.isEmpty(macroId)) {
                Timber.w("received but cancelled 2: " + appWidgetId + ", " + serverId);
                return;
            }

            // Only serverId and macroId are forwarded to the activity; the widget id stays here.
            final Intent i = new Intent(context, FingerprintActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity; combined with
            // MULTIPLE_TASK, each launch starts in a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("serverId", serverId);
            i.putExtra("macroId", macroId);
            context.startActivity(i);
        } else if(Objects.equals(intent.getAction(), "actionOpenCamera")) {

        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Timber.i("widgets update: " + appWidgetIds.length);
    }
}
