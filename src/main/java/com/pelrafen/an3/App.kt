package com.pelrafen.an3

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import app.camera.CameraView
import app.cloud.CloudSession
import app.di.UnhandledErrorHandler
import app.events2.EventBus
import app.format.AnalyticsTracker
import app.format.DemoServerSeeder
import app.format.startFileLogging
import app.rentabex.RentaBexPresenter
import app.server.ClientFactory
import app.server.ClientHolder
import app.servers.ServersPresenter
import app.storage2.Repository
import com.google.gson.Gson
import com.pelrafen.an3.api.cloud.CloudService
import com.pelrafen.an3.screens.barcode_config.BarcodeContract
import com.pelrafen.an3.screens.barcode_config.BarcodePresenter
import com.pelrafen.an3.screens.launcher.LauncherContract
import com.pelrafen.an3.screens.launcher.LauncherPresenter
import com.pelrafen.an3.utils.ConnectionSettingsImporter
import com.pelrafen.an3.utils.ImageCache.SnapshotCache
import com.pelrafen.an3.utils.Prefs
import com.pelrafen.an3.utils.Rotation
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import okhttp3.logging.HttpLoggingInterceptor
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.videolan.libvlc.LibVLC
import timber.log.Timber

/**
 * The application: it owns the Kodein container that every screen reaches with closestKodein(),
 * built from the binding lambdas beside it (*Factory), and installs UnhandledErrorHandler as
 * RxJava's last-resort error handler.
 */
class App : Application(), KodeinAware {

    /**
     * Set by the servers screen once it has been shown in this run; the fingerprint gate is not
     * asked again while it is set.
     */
    var isTransportFlag = false

    private var container: Kodein = buildContainer()

    init {
        // Set when made, before onCreate: the widget receivers (BaseWidgetProvider) take the container when they are made.
        instance = this
    }

    override val kodein: Kodein
        get() = container

    /** The container, as the Java callers name it. */
    val di: Kodein
        get() = container

    /** The container, as the widgets name it. */
    val diContainer: Kodein
        get() = container

    override fun onCreate() {
        super.onCreate()
        startLogging()
        RxJavaPlugins.setErrorHandler(UnhandledErrorHandler.INSTANCE)
        kodein.direct.instance<DemoServerSeeder>().seed()
    }

    /**
     * Starts the program over: the container is built anew (so singletons that read prefs when
     * built, such as the client factory's logging, see the current values), the connected server is
     * dropped, and the launcher opens in a fresh task in place of every open screen.
     */
    fun restartApp() {
        getCloudClient(this).setClient(null)
        container = buildContainer()
        startLogging()
        isTransportFlag = false
        // The launcher entry of the manifest, i.e. LauncherActivity.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Logging as a fresh process starts it: to logcat, and also into a new file of the debug
     * settings' log folder while their logsCollectionMode is on.
     */
    private fun startLogging() {
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        if (requirePrefs(this).logsCollectionMode) {
            startFileLogging(this)
        }
    }

    private fun buildContainer(): Kodein = Kodein.lazy {
        val app = this@App
        bind<Context>() with singleton { app as Context }
        bind<Resources>() with provider { app.resources }
        bind<NotificationManager>() with singleton { app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
        bind<android.location.LocationManager>() with singleton { app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager }

        bind<Prefs>() with singleton { PrefsFactory.instance.invoke(this) as Prefs }
        bind<Repository>() with singleton { ContextHolderFactory.instance.invoke(this) as Repository }
        bind<Gson>() with singleton { PlainInstanceFactory.INSTANCE.invoke(this) as Gson }
        bind<EventBus>() with singleton { DefaultFactory.INSTANCE.invoke(this) as EventBus }
        bind<CloudSession>() with singleton { PrefsBackedFactory.INSTANCE.invoke(this) as CloudSession }
        bind<HttpLoggingInterceptor>() with singleton {
            HttpLoggingInterceptor { message -> Timber.tag("HTTP").d(message) }.setLevel(HttpLoggingInterceptor.Level.BODY)
        }
        bind<ClientFactory>() with singleton { ApiBuilderFactory(app).invoke(this) as ClientFactory }
        bind<CloudService>() with singleton { CloudClientFactory(app).invoke(this) as CloudService }
        bind<ClientHolder>() with singleton { ClientHolder() }
        bind<AnalyticsTracker>() with singleton { AnalyticsTracker(app) }
        bind<SnapshotCache>() with singleton { SnapshotCache(app) }
        bind<ptz.control.PtzPresenter>() with provider { ptz.control.PtzPresenterImpl(instance<ClientHolder>().client!!.cameraControl) }
        bind<app.overlay.FloatingCameraWindow>() with singleton { EmptyFactory.INSTANCE.invoke(this) as app.overlay.FloatingCameraWindow }
        bind<app.format.BitmapCache>() with provider { WrapperFactory(app).invoke(this) as app.format.BitmapCache }
        bind<ConnectionSettingsImporter>() with singleton { UtilsBundleFactory.instance.invoke(this) as ConnectionSettingsImporter }
        bind<DemoServerSeeder>() with singleton { SettingsComponentFactory.instance.invoke(this) as DemoServerSeeder }
        bind<ServersPresenter>() with singleton { CompositeServiceFactory.INSTANCE.invoke(this) as ServersPresenter }
        bind<cloud.CloudLoginPresenter>() with singleton { CloudServiceFactory.INSTANCE.invoke(this) as cloud.CloudLoginPresenter }
        bind<LibVLC>() with factory { rotation: Rotation -> AngleRotationFactory(app).invoke(this, rotation) as LibVLC }
        bind<LauncherContract.Presenter>() with provider { LauncherPresenter(instance(), instance(), instance()) }
        bind<BarcodeContract.Presenter>() with provider { BarcodePresenter(instance()) }
        bind<RentaBexPresenter>() with singleton { PrefsRepositoryFactory.INSTANCE.invoke(this) as RentaBexPresenter }
        bind<CameraView>() with provider { ResolutionAwareFactory(app).invoke(this) as CameraView }
        bind<app.alarm.events.EventsPresenter>() with provider { SessionFactory(app).invoke(this) as app.alarm.events.EventsPresenter }
        bind<app.alarm.AlarmEventListener>() with provider { ReadOnlyRepositoryFactory.INSTANCE.invoke(this) as app.alarm.AlarmEventListener }
        bind<app.push.PushService>() with singleton { LinkFactory(app).invoke(this) as app.push.PushService }
        bind<pushevents.PushEventsPresenter>() with provider { DataSourceFactory.INSTANCE.invoke(this) as pushevents.PushEventsPresenter }
        bind<widget.WidgetConfigPresenter>() with singleton { ItemProviderFactory.INSTANCE.invoke(this) as widget.WidgetConfigPresenter }
    }

    companion object {
        private var instance: App? = null

        /** The running application, or null before it is created. */
        @JvmStatic
        fun getInstance(): App? = instance

        /** A LibVLC whose video output is turned by the given angle. */
        @JvmStatic
        fun createLibVlc(app: App, rotation: Rotation): LibVLC {
            val options = arrayListOf("--no-drop-late-frames", "--no-skip-frames", "--rtsp-tcp", "-vv")
            if (rotation != Rotation.ANGLE_0) {
                options.add("--video-filter=transform")
                options.add("--transform-type=" + rotation.value)
            }
            return LibVLC(app, options)
        }

        @JvmStatic
        fun requirePrefs(app: App): Prefs = app.kodein.direct.instance()

        /** The holder of the connected server's client. */
        @JvmStatic
        fun getCloudClient(app: App): ClientHolder = app.kodein.direct.instance()
    }
}
