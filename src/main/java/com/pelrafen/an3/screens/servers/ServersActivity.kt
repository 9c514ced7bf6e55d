/*
 * Shows the saved servers as an expandable list grouped by origin (local, demo, cloud), with a
 * strip of round camera snapshots in each row, and passes user actions and incoming intents to
 * ServersPresenter. onCreate wires the menus, the adapter and swipe-to-refresh, then routes the
 * launch intent through handleIntent. The presenter reports back through the ServersView methods:
 * showServers and onCamerasLoaded feed ServerListAdapter, while showConnecting, onServerConnected
 * and showConnectionFailed drive the connectionView overlay. camerasOfServer is filled by
 * onCamerasLoaded and read each time a row builds its CameraSnapshotAdapter. pendingIntent is set
 * in onCreate or onNewIntent and handed to the config importer in onResume. Import results arrive
 * through subscribe.
 */
package com.pelrafen.an3.screens.servers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseActivity

import com.pelrafen.an3.utils.ImageCache.SnapshotCache

import app.cloud.CloudSession

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.pelrafen.an3.R
import com.pelrafen.an3.model.Camera
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.model.Server.Origin.CLOUD
import com.pelrafen.an3.model.Server.Origin.DEMO
import com.pelrafen.an3.model.Server.Origin.LOCAL
import com.pelrafen.an3.screens.cloud_login.CloudActivity
import com.pelrafen.an3.screens.main_activity.MainActivity
import com.pelrafen.an3.utils.ConnectionSettingsImporter as ConfigImporter
import com.pelrafen.an3.utils.periodic_updater.EventUpdaterService
import com.getkeepsafe.taptargetview.TapTarget
import com.squareup.phrase.Phrase

import errors.ConnectionError

import app.eventsettings.EventSettingsPresenter as EventUpdaterPresenter
import android.view.MenuItem
import app.eventsettings.EventsUpdaterFragment

import expandable.ExpandableListAdapter

import app.format.BrandFlags as BuildFlavor
import helpers.Formats
import helpers.TouchClickListener
import helpers.onClick
import helpers.showSnackbar
import helpers.toast

import holders.ServerGroupHolder
import holders.ServerItemHolder

import event.ConfigImportedEvent as ImportFinished
import event.ServerSelected as ServerUpdated
import event.PreparedUrlEvent as SettingsUpdateAvailable

import app.events2.Event as ImportEvent

import io.reactivex.rxjava3.core.Completable

import kotlinx.android.synthetic.main.servers_activity.*

import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

import push.toPushEvent

import search.SearchViewListener

import app.serveredit.ServerEditFragment as ServerEditDialog
import app.serveredit.ServerEditPresenter
import app.serveredit.ServerEditPresenterImpl

import app.servers.ServerViewHolder as CameraHolder
import app.servers.ServersMenuListener
import app.servers.ServersPresenter
import app.servers.ServersScreen as ServersView

import sync.ServersSync

import timber.log.Timber

import tutorial.ShowcaseActivity
import tutorial.TutorialHost

import java.io.File

import kotlin.math.min

class ServersActivity : BaseActivity(), ServersView, TutorialHost {
    /**
     * Holds an intent for the config importer until the next onResume, which hands it over once
     * and then clears it.
     */
    private var pendingIntent: Intent? = null

    private val parentKodein by closestKodein()
    /**
     * The retained container keeps these bindings across configuration changes and falls back to
     * the parent container for everything else. ServerEditPresenter is built per server id through
     * the factory, and EventUpdaterPresenter is built anew on each retrieval.
     */
    override val kodein: Kodein by retainedKodein {
        extend(parentKodein)
        bind<ServerEditPresenter>() with factory { serverId: Long -> ServerEditPresenterImpl(serverId, instance(), instance(), instance(), instance()) }
        bind<EventUpdaterPresenter>() with provider { ServersRepositoryFactory.INSTANCE.invoke(this) as EventUpdaterPresenter }
    }

    private val presenter: ServersPresenter by instance()
    private val snapshotCache: SnapshotCache by instance()
    private val configImporter: ConfigImporter by instance()
    private val tokenStorage: CloudSession by instance()

    /**
     * A single adapter instance lives for the whole activity; showServers replaces its data and
     * updateServer patches single rows.
     */
    private val serverListAdapter = ServerListAdapter()
    /**
     * Camera lists keyed by server id. A row reads this map only when it is bound, so cameras that
     * arrive later appear only after onCamerasLoaded triggers a rebind of that row.
     */
    private val camerasOfServer = HashMap<Long, List<Camera>>()
    /**
     * Request code for the external config export activity; onActivityResult matches results
     * against it.
     */
    private val configImportRequestCode = 7
    /**
     * Remembered separately because the presenter may call setCloudEnabled before the options menu
     * exists; onCreateOptionsMenu applies the stored value to the new item.
     */
    private var cloudEnabled = true

    private var cloudMenuItem: MenuItem? = null
    private var cloudLoginPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.servers_activity)
        configureToolbar(toolbar)
        attachPresenter(presenter)
        recyclerView.setToolbar(toolbar)

        // Only a fresh start queues the launch intent for import, so a restored activity does not
        // hand the same intent to the importer again.
        if (savedInstanceState == null) {
            pendingIntent = intent
        }

        // Logs every extra key with its value, to help trace how the screen was launched.
        if (intent.extras != null) {
            Timber.d("extras size: %d", intent.extras!!.keySet().size)
            intent.extras!!.keySet().forEach {
                Timber.d("\t\t%s->%s", it, intent.extras!![it])
            }
        }

        // The ServersMenuListener numbers select which action each item runs. The import and
        // export items start hidden, and add-server is hidden in cloud-only builds.
        with(bottomAppbar.menu as MenuBuilder) {
            findItem(R.id.settingsFromBottomBarMenu)
                .setOnMenuItemClickListener(ServersMenuListener(this@ServersActivity, 2))
            findItem(R.id.eventsUpdaterInOverflowMenu)
                .setOnMenuItemClickListener(ServersMenuListener(this@ServersActivity, 3)).isVisible = false

            findItem(R.id.settingsImportFromBottomBarMenu)
                .setVisible(false).setOnMenuItemClickListener(ServersMenuListener(this@ServersActivity, 4))

            findItem(R.id.exportConnectionSettings)
                .setVisible(false).setOnMenuItemClickListener { exportConnectionSettings() }
            findItem(R.id.eventsUpdaterFromBottomBarMenu)
                .setOnMenuItemClickListener(ServersMenuListener(this@ServersActivity, 6))
            findItem(R.id.testScreenFromBottomBarMenu)
                .setOnMenuItemClickListener(ServersMenuListener(this@ServersActivity, 5))

            findItem(R.id.doAddServerFromBottomBarMenu)
                .setOnMenuItemClickListener { onAddServerClick() }.isVisible = !BuildFlavor.isCloudOnly()
        }

        recyclerView.setEmptyView(emptyView)
        recyclerView.adapter = serverListAdapter

        laySwipeRefresh.setOnRefreshListener { onRefreshSwipe() }

        // Runs on every creation, restores included, so the screen reconnects or follows the
        // launch command each time the activity is created.
        handleIntent(intent)

        // Restarts the background event updater only when preferences record that it was started
        // before.
        if (prefs.eventsUpdatesServiceStarted) {
            val intent = Intent(this, EventUpdaterService::class.java)
            intent.action = "actionStartEventUpdater"
            startService(intent)
        }

        // The first-run flag is cleared before acting, so cloud-only builds open the cloud login
        // screen only once.
        if (prefs.isServerScreenShownFirstTime) {
            prefs.isServerScreenShownFirstTime = false
            if (BuildFlavor.isCloudOnly()) {
                startActivity(Intent(this, CloudActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any connection overlay left from before the pause is hidden on return.
        connectionView.visibility = View.GONE

        // The intent may be null here; clearing it afterwards means each intent reaches the
        // importer at most once.
        configImporter.handleIncomingIntent(rxPermissions, pendingIntent)
        pendingIntent = null

        with(bottomAppbar.menu as MenuBuilder) {
            findItem(R.id.eventsUpdaterFromBottomBarMenu).isVisible =
                prefs.featureBackgroundEventsUpdates
        }

        // The flag must be reset before recreate(), because the recreated activity runs onResume
        // again and would otherwise recreate itself in a loop.
        if (prefs.restartAfterPrefChange) {
            prefs.restartAfterPrefChange = false
            recreate()
        }
    }

    /**
     * cloudMenuItem is null until onCreateOptionsMenu runs, so the safe calls skip the icon update
     * in that case. Icon tint lists need API 26 on MenuItem, hence the version check.
     */
    override fun setCloudAuthorizedIcon(authorized: Boolean) {
        val iconId = if (authorized) R.drawable.ic_network_cloud else R.drawable.ic_network_cloud_disable
        cloudMenuItem?.icon = getDrawable(iconId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cloudMenuItem?.iconTintList = ColorStateList.valueOf(getColor(R.color.titleTextColor))
        }

        // A successful authorization also pushes the cloud token out through ServersSync.
        if (authorized) {
            analytics.logAction(this, "authorized to cloud")
            ServersSync(this).syncCloudToken(tokenStorage)
        }
    }

    /**
     * The tint is cleared first so the avatar keeps its own colours instead of being painted in
     * one solid colour.
     */
    override fun setAvatarIcon(avatar: Bitmap) {
        val drawable = BitmapDrawable(resources, avatar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cloudMenuItem?.iconTintList = null
        }
        cloudMenuItem?.icon = drawable
    }

    /**
     * Handles three event types; null and any other event fall through the when without effect.
     */
    fun onImportResult(result: ImportEvent?) {
        when (result) {
            is ImportFinished -> {
                if (result.success) {
                    var message: CharSequence = getString(R.string.import_successful)
                    if (result.importWasPartial) {
                        // A partial import appends the restart warning on a new line, for example
                        // "<import successful>\n<restart warning>".
                        message = message.toString() + "\n" + getString(R.string.import_partial_warn_app_restart)
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()

                    // The server list is reloaded so newly imported servers show up at once.
                    presenter.loadServers()
                    analytics.logImport("import")
                } else {
                    with(getString(R.string.import_failed)) {
                        this@ServersActivity.toast(this)
                    }
                }
            }
            is SettingsUpdateAvailable -> {
                // The snackbar action adds a local server built from the prepared URL carried by
                // the event.
                laySwipeRefresh.showSnackbar(
                    R.string.updates_available,
                    R.string.updates_update_now
                ) {
                    presenter.addLocalServer(result.preparedUrl)
                }
            }
            is ServerUpdated -> serverListAdapter.updateServer(result.server)
        }
    }

    /**
     * Opens MainActivity with a copy of this activity's extras, which can include the CAMERA_ID
     * added by handleIntent. Clearing the task means back from the main screen does not return
     * here.
     */
    override fun onServerConnected(serverName: String) {
        val message = Phrase.from(getString(R.string.connected_to_server))
            .put("server_name", serverName).format().toString()
        connectionView.showConnected(message)
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtras(intent.extras ?: Bundle())
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(mainIntent)
    }

    /**
     * The cancel handler both stops the presenter's connection attempt and hides the overlay;
     * onBackPressed runs the same handler.
     */
    override fun showConnecting(serverName: String) {
        connectionView.showMessage(
            Phrase.from(
                this,
                R.string.connecting_to_server
            ).put("server", serverName).format().toString()
        )
        connectionView.setOnCancel {
            presenter.cancelConnection()
            connectionView.visibility = View.GONE
        }
    }

    override fun setCloudLoginPending(pending: Boolean) {
        cloudLoginPending = pending
    }

    override fun setCloudEnabled(enabled: Boolean) {
        // Hides or shows the existing menu item now; the stored flag covers a menu that is created
        // later.
        Timber.w("setCloudEnabled = $enabled")
        cloudEnabled = enabled
        cloudMenuItem?.isVisible = enabled
    }

    override fun isTutorShown(): Boolean = prefs.tutorShowServers

    override fun isCloudLoginPending(): Boolean = cloudLoginPending

    /**
     * Asks another application for its connection settings through an explicit launch for result.
     * A launch failure is only logged, so the screen just stays as it is.
     */
    override fun requestConfigImport() {
        try {
            val launchAppIntent = Intent(Intent.ACTION_MAIN)
            launchAppIntent.setClassName("", "com.pelrafen.an.MainActivity")
            launchAppIntent.putExtra("com.pelrafen.an.utils.actionExportConfig", 0)
            startActivityForResult(launchAppIntent, configImportRequestCode)
            Timber.i("config import request..")
        } catch (error: Exception) {
            Timber.e("error request config import")
        }
    }

    override fun hideRefreshing() {
        laySwipeRefresh.isRefreshing = false
    }

    override fun setTutorShown(is_shown: Boolean) {
        prefs.tutorShowServers = is_shown
    }

    override fun showVersion(version: String) {
        tvVersion.visibility = View.GONE
        tvVersion.text = version
    }

    /**
     * ConnectionError.of classifies the throwable. Each known reason maps to its own message, any
     * other reason gets the unknown-error text, and a non-ConnectionError result leaves the cause
     * text empty.
     */
    override fun showConnectionFailed(error: Throwable) {
        Timber.i("showConnectionFailed")
        val connectionTitle = getString(R.string.connection_failed)
        val errorText = when (val error = ConnectionError.of(error)) {
            is ConnectionError -> {
                val errorId = when (error.connectionErrorType) {
                    ConnectionError.Reason.NETWORK_ERROR -> R.string.error_no_network
                    ConnectionError.Reason.TIMEOUT_ERROR -> R.string.error_no_route
                    ConnectionError.Reason.API_ERROR -> R.string.error_bad_api_version
                    ConnectionError.Reason.SERVER_ERROR -> R.string.error_server
                    else -> R.string.error_unknown
                }
                getString(errorId)
            }
            else -> ""
        }

        // The failure overlay's cancel only hides it, while retry asks the presenter to connect
        // again.
        connectionView.setOnCancel {
            connectionView.visibility = View.GONE
        }
        connectionView.setOnRetry {
            presenter.retryConnection()
        }
        connectionView.showErrorWithCause(connectionTitle, errorText)

        // The timeout's disposable is registered with the activity, so it is cleaned up together
        // with the activity's other subscriptions.
        val timeoutDispose = connectionView.scheduleTimeout(10L)
        addDisposable(timeoutDispose)
    }

    /**
     * Передаёт результат всем фрагментам этой активити.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, intent)
        }

        // Only a successful result that carries data is handled; the config string from the other
        // app goes straight to the importer.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            when (requestCode) {
                configImportRequestCode -> {
                    val config = intent.getStringExtra("config")
                    Timber.i("feix config export response received")
                    analytics.logConfigImport("client v2 app")
                    configImporter.importConfig(config)
                }
            }
        }
    }

    /**
     * While the connection overlay is visible, back runs its current cancel action instead of
     * leaving the screen. The action may be null, in which case back does nothing.
     */
    override fun onBackPressed() {
        if (connectionView.visibility == View.VISIBLE) {
            connectionView.cancelAction()?.invoke()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * This callback runs only for changes the activity handles itself, so a uiMode change such as
     * switching dark theme becomes a full recreate to reload themed resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.uiMode != resources.configuration.uiMode) {
            recreate()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Three menu resources are inflated into the same menu, so item lookups below can find items
     * from any of them.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.servers, menu)
        menuInflater.inflate(R.menu.cloud, menu)
        menuInflater.inflate(R.menu.banner, menu)
        menu?.findItem(R.id.searchFromBottomBarMenu)?.actionView.let {
            with(it as SearchView) {
                setOnCloseListener(SearchViewListener(this@ServersActivity))
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Every keystroke updates the presenter's filter; a null query is passed on as
                    // an empty string.
                    override fun onQueryTextChange(query: String?): Boolean {
                        presenter.setSearchQuery(query ?: "")
                        return true
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        presenter.setSearchQuery(query ?: "")
                        hideKeyboard()
                        return true
                    }
                })
                setOnCloseListener { onSearchClosed() }
            }
        }

        // The item is kept so later presenter callbacks can change its icon and visibility.
        cloudMenuItem = menu?.findItem(R.id.cloudFromBottomBarMenu)
        cloudMenuItem?.isVisible = cloudEnabled
        cloudMenuItem?.setOnMenuItemClickListener { onCloudClick() }

        menu?.findItem(R.id.tutorFromToolBarMenu)?.setOnMenuItemClickListener { onTutorHelpClick() }
        return true
    }

    /**
     * The new intent replaces the activity's intent, so later reads such as onServerConnected's
     * extras copy see its data.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        Timber.d("onNewIntent $newIntent")

        // The new intent is queued for the importer only when it differs from the current one.
        if (newIntent != this.intent) {
            pendingIntent = newIntent
        }
        this.intent = newIntent
        handleIntent(this.intent)
    }

    /**
     * Storing the cameras before updateServer matters: the rebind builds a new
     * CameraSnapshotAdapter that reads this map.
     */
    override fun onCamerasLoaded(server: Server, cameras: List<Camera>) {
        camerasOfServer[server.id] = cameras
        serverListAdapter.updateServer(server)
    }

    /**
     * Each subscription shows its own dialog. Yes completes the Completable and no fails it with a
     * bare Throwable. Closing the dialog in any other way leaves the Completable without a signal.
     */
    override fun createServerConnection(serverName: String, newUrl: String): Completable {
        return Completable.create { emitter ->
            val redirectText = Phrase.from(resources, R.string.server_redirected_message)
                .put("name", serverName)
                .put("url", newUrl)
                .format()
            with(MaterialDialog(this, ModalDialog)) {
                title(R.string.server_redirected_title)
                message(text = redirectText)
                positiveButton(android.R.string.yes) {
                    emitter.onComplete()
                }
                negativeButton(android.R.string.no) {
                    emitter.onError(Throwable())
                }
                show()
            }
            analytics.logAction(this, "show redirected")
        }
    }

    /**
     * Groups servers by origin and leaves out origins with no servers, so no empty headers are
     * shown. Demo servers are also left out while the user has hidden them.
     */
    override fun showServers(servers: List<Server>) {
        val map = HashMap<Server.Origin, MutableList<Server>>()
        servers.filter { it.origin == LOCAL }.run {
            if (this.isNotEmpty()) {
                map[LOCAL] = this.toMutableList()
                (bottomAppbar.menu as MenuBuilder)
                    .findItem(R.id.settingsImportFromBottomBarMenu)
                    .isVisible = false
            }
        }

        servers.filter { it.origin == DEMO }.run {
            if (this.isNotEmpty() && prefs.isDemoServersVisible) map[DEMO] = this.toMutableList()
        }

        servers.filter { it.origin == CLOUD }.run {
            if (this.isNotEmpty()) map[CLOUD] = this.toMutableList()
        }

        Timber.i("showServers. items=${servers.size}")
        // The sorted map orders the groups by Server.Origin's natural order; the adapter keeps
        // that order as its group indices.
        serverListAdapter.setServers(map.toSortedMap())

        // The full list goes to sync, hidden demo servers included.
        ServersSync(this).syncServers(servers)
    }

    /**
     * The list order is the order in which the showcase presents the targets. The server target is
     * added only when the list has items; the settings target is looked up in the bottom bar and
     * the rest in the toolbar.
     */
    override fun getTutorialItems(): List<TapTarget> {
        val tutoItems = mutableListOf<TapTarget>()

        val viewIsNotEmpty = (serverListAdapter.itemCount > 0)
        if (viewIsNotEmpty) {
            with(
                TapTarget.forView(
                    findViewById<View>(R.id.contentView),
                    getString(R.string.tutor_servers_server),
                    getString(R.string.tutor_servers_server_)
                )
            ) {
                addHighlightView(this)
                tutoItems.add(this)
            }
        }

        with(
            TapTarget.forToolbarMenuItem(
                bottomAppbar,
                R.id.settingsFromBottomBarMenu,
                getString(R.string.tutor_servers_settings)
            )
        ) {
            addHighlightView(this)
            tutoItems.add(this)
        }

        with(
            TapTarget.forToolbarMenuItem(
                toolbar,
                R.id.cloudFromBottomBarMenu,
                getString(R.string.tutor_servers_cloud)
            )
        ) {
            addHighlightView(this)
            tutoItems.add(this)
        }

        with(
            TapTarget.forToolbarMenuItem(
                toolbar,
                R.id.searchFromBottomBarMenu,
                getString(R.string.tutor_servers_search)
            )
        ) {
            addHighlightView(this)
            tutoItems.add(this)
        }

        with(
            TapTarget.forToolbarMenuItem(
                toolbar,
                R.id.tutorFromToolBarMenu,
                getString(R.string.how_it_works),
                getString(R.string.tutor_servers_help_)
            )
        ) {
            addHighlightView(this)
            tutoItems.add(this)
        }

        return tutoItems
    }

    private fun onSearchClosed(): Boolean {
        hideKeyboard()
        presenter.clearSearchQuery()
        return true
    }

    /**
     * The checks run in order and the first match wins: push, widget, events updater, wear action,
     * and otherwise reconnecting to the last server.
     */
    private fun handleIntent(intent: Intent) {
        // A missing extra yields -1L, which is passed to the presenter as the server id.
        fun onGotoCommand(extraName: String) {
            presenter.connectToServer(intent.getLongExtra(extraName, -1L))
        }

        when {
            intent.hasExtra("pushGotoCommand") -> {
                val pushEvent = intent.extras!!.toPushEvent()
                presenter.connectToServer(pushEvent.serverLongId)
                analytics.logAction(this, "go to from push"
                )
            }
            intent.hasExtra("widgetGotoCommand") -> {
                onGotoCommand("serverId")
                analytics.logAction(this, "go to camera"
                )
            }
            intent.hasExtra("eventsUpdaterGotoCommand") -> {
                EventsUpdaterFragment().show(supportFragmentManager, "event updater")
            }
            intent.action == "ARG_WEAR_GOTO_COMMAND" -> {
                // A watch's goto (WearSyncRxService), data {"serverId":…,"cameraId":…}: the server is opened and
                // its camera id goes on to MainActivity as CAMERA_ID.
                val goto = com.google.gson.JsonParser.parseString(intent.getStringExtra("data")).asJsonObject
                intent.putExtra("CAMERA_ID", goto.get("cameraId").asString)
                presenter.connectToServer(goto.get("serverId").asLong)
            }
            else -> {
                presenter.connectLastServer()
            }
        }
    }

    /**
     * Writes the exported settings to a cache file named after the current timestamp, deleting any
     * old file first, then shares it through a FileProvider URI. The app-name-plus-timestamp
     * string is used only as the share title and subject. Returns true so the menu click counts as
     * handled.
     */
    private fun exportConnectionSettings(): Boolean {
        fun deleteFileIfExist(file: File) {
            if (file.exists()) {
                file.delete()
            }
        }

        val now = Formats.timestamp()
        val filename = getString(R.string.app_name) + now
        val filenameWithExt = "$now.connectionSettings"
        val file = File(cacheDir, filenameWithExt)
        val settings = configImporter.exportSettings()
        deleteFileIfExist(file)

        // String.toByteArray encodes as UTF-8, and use closes the stream even if the write throws.
        file.outputStream().use { it.write(settings.toByteArray()) }

        val file_uri =
            FileProvider.getUriForFile(this, "com.bezeq.bcamplus.media_provider", file)
        if (file_uri != null) {
            val sharingIntent = Intent()
            with(sharingIntent) {
                action = Intent.ACTION_SEND
                // The grants let the receiving app open the content URI for the duration of the
                // share.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                type = contentResolver.getType(file_uri)

                putExtra(Intent.EXTRA_STREAM, file_uri)
                putExtra(Intent.EXTRA_TITLE, filename)
                putExtra(Intent.EXTRA_SUBJECT, filename)
            }

            startActivity(Intent.createChooser(sharingIntent, getString(R.string.action_export)))
            analytics.logExportSettings()
        }

        return true
    }

    private fun onAddServerClick(): Boolean {
        // Returns the on-screen centre of the add button. For example, a 96x96 item at (900, 1700)
        // gives (948, 1748). Returns null when the item view is not found.
        fun getViewCenter(): Point? {
            return bottomAppbar
                .findViewById<View>(R.id.doAddServerFromBottomBarMenu)?.let { menuItem ->
                    val menuLocation = IntArray(2)
                    menuItem.getLocationOnScreen(menuLocation)
                    val x = menuItem.width / 2 + menuLocation[0]
                    val y = menuItem.height / 2 + menuLocation[1]
                    Point(x, y)
                }
        }

        val center = getViewCenter()
        analytics.logAction(this, "add server click")
        // A server id of -1L opens the editor for a new server, and dismissing it reloads the
        // list.
        ServerEditDialog().apply {
            arguments = Bundle().apply {
                putLong("serverId", -1L)
                putParcelable("center", center)
            }
            setOnDismiss {
                presenter.loadServers()
            }
            show(this@ServersActivity.supportFragmentManager, "add_server")
        }

        return true
    }

    private fun onTutorHelpClick(): Boolean {
        // Opening the showcase by hand marks the tutorial as seen.
        setTutorShown(true)
        ShowcaseActivity.run(this, 0L)
        return true
    }

    private fun onCloudClick(): Boolean {
        analytics.logAction(this, "cloud btn click")
        startActivity(Intent(this, CloudActivity::class.java))
        return true
    }

    /**
     * Reloads the local list and refreshes cloud servers; the spinner stops when the presenter
     * calls hideRefreshing.
     */
    private fun onRefreshSwipe(): Unit {
        presenter.loadServers()
        presenter.refreshCloudServers()
        analytics.logAction(this, "swipe to refresh servers")
    }

    /**
     * Renders the origin groups as headers with server rows below them. serverGroups keeps
     * insertion order, so a group index is the key's position in that order and must match the
     * value list at the same position.
     */
    private inner class ServerListAdapter : ExpandableListAdapter() {
        private val serverGroups = LinkedHashMap<Server.Origin, MutableList<Server>>()

        @SuppressLint("ClickableViewAccessibility")
        override fun bindServerItem(holder: ExpandableListAdapter.ChildViewHolder, groupIndex: Int, index: Int) {
            val viewHolder = holder as ServerItemHolder
            // The row's server is found by group position and then by index within that group.
            val server = serverGroups.values.toList()[groupIndex][index]

            viewHolder.setServerId(server.id)

            viewHolder.nameView.text = server.name
            viewHolder.tvVersion.text = Formats.serverVersion(server)
            viewHolder.idView.text = server.id.toString()
            viewHolder.deprecatedView.visibility =
                if (server.isVersionDeprecated) View.VISIBLE else View.GONE

            // Unknown and undefined online states share the grey tint.
            when (server.online) {
                Server.OnlineState.ONLINE -> resources.getColor(R.color.colorOnline)
                Server.OnlineState.UNDEFINED -> resources.getColor(R.color.statGrey500)
                Server.OnlineState.OFFLINE -> resources.getColor(R.color.colorOffline)
                else -> resources.getColor(R.color.statGrey500)
            }.let {
                viewHolder.imageView.imageTintList = ColorStateList.valueOf(it)
            }
            // Formats.serverVersion may return empty text, and then the version label is hidden.
            viewHolder.tvVersion.visibility =
                if (viewHolder.tvVersion.text.isNotEmpty()) View.VISIBLE else View.GONE

            // A plain click connects using the id stored in the holder when the row was bound.
            viewHolder.containerView.onClick {
                presenter.connectToServer(viewHolder.serverId)
            }

            // The touch callback acts on the origin: local rows open the editor at the touch
            // point, cloud rows only show a warning, and demo rows offer to hide all demo servers.
            viewHolder.containerView.setOnTouchListener(
                TouchClickListener(viewHolder.containerView, 300L) { event: MotionEvent ->
                    when (server.origin) {
                        LOCAL -> {
                            // The first pointer's coordinates become the dialog's start point.
                            val pointer = MotionEvent.PointerCoords()
                            event.getPointerCoords(0, pointer)
                            val center = Point(pointer.x.toInt(), pointer.y.toInt())

                            ServerEditDialog().apply {
                                arguments = Bundle().apply {
                                    putLong("serverId", viewHolder.serverId)
                                    putParcelable("center", center)
                                }
                                setOnDismiss {
                                    presenter.loadServers()
                                }
                                show(this@ServersActivity.supportFragmentManager, "edit_server")
                            }
                        }
                        CLOUD -> {
                            this@ServersActivity.toast(
                                R.string.cloud_server_edit_warning
                            )
                        }
                        DEMO -> {
                            MaterialDialog(this@ServersActivity, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                                message(R.string.demo_delete_warn)
                                positiveButton(android.R.string.yes) {
                                    // Hiding demos is a preference, so the reload drops the whole
                                    // demo group rather than deleting servers.
                                    prefs.isDemoServersVisible = false
                                    presenter.loadServers()
                                }
                                negativeButton(android.R.string.cancel) { }
                                show()
                            }
                        }
                        else -> {}
                    }
                }
            )

            // A new snapshot adapter is made on every bind and reads camerasOfServer as it is at
            // that moment.
            viewHolder.cameraList.adapter = CameraSnapshotAdapter(viewHolder.serverId)
        }

        /**
         * The click handler reads the collapsed state from preferences at click time, flips it,
         * saves it per origin and redraws the whole list, because the group's child count changes
         * from 0 to its size or back.
         */
        override fun bindHeader(holder: ExpandableListAdapter.GroupViewHolder, groupIndex: Int) {
            val headerHolder = holder as ServerGroupHolder
            headerHolder.containerView.onClick {
                val origin = serverGroups.keys.toList()[groupIndex]
                val collapsed = !isGroupCollapsed(origin)
                when (origin) {
                    CLOUD -> prefs.collapeServersCloud = collapsed
                    DEMO -> prefs.collapeServersDemo = collapsed
                    LOCAL -> prefs.collapeServersLocal = collapsed
                    else -> {}
                }
                headerHolder.setCollapsed(collapsed)
                // Перерисовать все пункты
                notifyDataSetChanged()
            }
            val origin = serverGroups.keys.toList()[groupIndex]
            val collapsed = isGroupCollapsed(origin)
            headerHolder.setCollapsed(collapsed)
            headerHolder.setCount(serverGroups[origin]?.size ?: 0)
            headerHolder.tvName.text = with(headerHolder.tvName.context) {
                when (origin) {
                    DEMO -> getString(R.string.server_list_header_demo)
                    LOCAL -> getString(R.string.server_list_header_local)
                    CLOUD -> getString(R.string.server_list_header_cloud)
                    else -> getString(R.string.unknown)
                }
            }
        }

        override fun getGroupCount(): Int {
            return serverGroups.values.size
        }

        /**
         * A collapsed group reports zero children, so only its header stays visible.
         */
        override fun getItemCountInGroup(groupIndex: Int): Int {
            val origin = serverGroups.keys.toList()[groupIndex]
            val collapsed = isGroupCollapsed(origin)
            val size = serverGroups.values.toList()[groupIndex].size
            return if (collapsed) 0 else size
        }

        override fun onCreateItemHolder(viewGroup: ViewGroup, viewType: Int): ExpandableListAdapter.ChildViewHolder {
            return ServerItemHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.servers_list_item_compact,
                    viewGroup,
                    false
                )
            )
        }

        override fun onCreateHeaderHolder(viewGroup: ViewGroup, viewType: Int): ExpandableListAdapter.GroupViewHolder {
            return ServerGroupHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.servers_group_item,
                    viewGroup,
                    false
                )
            )
        }

        /**
         * Replaces all groups at once and redraws everything.
         */
        fun setServers(data: Map<Server.Origin, MutableList<Server>>) {
            serverGroups.clear()
            serverGroups.putAll(data)
            notifyDataSetChanged()
        }

        /**
         * Finds the row through Server equality and puts the new instance at the same index. For
         * example, in group [A, B, C] an update equal to B at index 1 gives [A, B', C] and
         * refreshes child 1. A server that is not listed is ignored, and nothing is redrawn while
         * its group is collapsed.
         */
        fun updateServer(s: Server) {
            val gi: Int = serverGroups.keys.indexOf(s.origin)
            val si: Int? = serverGroups[s.origin]?.indexOf(s)

            if (si != null && si >= 0) {
                // Заменить экземпляр сервера на той же позиции.
                val ti = si
                serverGroups[s.origin]?.remove(s)
                serverGroups[s.origin]?.add(ti, s)

                if (getItemCountInGroup(gi) > 0) {
                    notifyChildChanged(gi, ti)
                }
            }
        }

        /**
         * Origins with no stored preference are never collapsed.
         */
        private fun isGroupCollapsed(origin: Server.Origin): Boolean {
            return when (origin) {
                CLOUD -> prefs.collapeServersCloud
                DEMO -> prefs.collapeServersDemo
                LOCAL -> prefs.collapeServersLocal
                else -> false
            }
        }
    }

    /**
     * Shows the snapshots of one server's cameras. Only cameras whose snapshot is already cached
     * when the adapter is built are included, so the item count is fixed for this adapter's
     * lifetime.
     */
    private inner class CameraSnapshotAdapter(private val serverId: Long) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val cameras: List<Camera> = if (camerasOfServer.containsKey(serverId)) {
            camerasOfServer[serverId]!!.filter {
                val key = snapshotCache.makeKey(serverId, it.id)
                snapshotCache.contains(key)
            }
        } else emptyList()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CameraHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.servers_list_item_compact_snapshot, viewGroup, false))
        }

        /**
         * Crops the cached snapshot into a circle on a new bitmap of the same size. For 120x80 the
         * clip circle has its centre at (59.5, 39.5) and radius 40, so the sides are cut off.
         * Source and destination rects are equal, so nothing is scaled.
         */
        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            val holder = vh as CameraHolder
            try {
                val camera = cameras[position]
                val snapKey = snapshotCache.makeKey(serverId, camera.id)
                val icon = snapshotCache.get(snapKey)

                val w = icon.width
                val h = icon.height

                val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val rectF = Path().also {
                    it.addCircle((w-1)/2f, (h-1)/2f, min(w,h)/2f, Path.Direction.CCW)
                }
                canvas.clipPath(rectF)
                canvas.drawBitmap(icon,
                    Rect(0,0,icon.width,icon.height),
                    Rect(0,0,w,h),
                    null)
                holder.imageView.setImageBitmap(output)
            } catch ( e: Exception) {
                // без снимка остаётся изображение по умолчанию
            }
        }

        override fun getItemCount(): Int {
            return cameras.size
        }
    }

    /** Import results of ConnectionSettingsImporter arrive on the event bus. */
    override fun subscribe(event: ImportEvent?) {
        // The base class handles the event first, then import results are dispatched.
        super.subscribe(event)
        onImportResult(event)
    }

    /** Entry points of the Java listeners (ServersMenuListener, ServersUiListener). */
    companion object {
        @JvmField
        val defaultState = 0

        /** The redirect question (createServerConnection) for a Java caller's emitter (app/map/ServerUrlUpdate). */
        @JvmStatic
        fun updateServerUrl(activity: ServersActivity, serverName: String, newUrl: String, emitter: io.reactivex.rxjava3.core.CompletableEmitter) {
            // Subscribes to the dialog's Completable and forwards its completion or error to the
            // caller's emitter.
            activity.createServerConnection(serverName, newUrl).subscribe({ emitter.onComplete() }, { emitter.onError(it) })
        }

        @JvmStatic
        fun onAddServerMenuClick(activity: ServersActivity, item: MenuItem?) = activity.onAddServerClick()

        @JvmStatic
        fun onCloudClick(activity: ServersActivity, item: MenuItem?) = activity.onCloudClick()

        @JvmStatic
        fun onTutorHelpClick(activity: ServersActivity, item: MenuItem?) = activity.onTutorHelpClick()

        @JvmStatic
        fun exportConnectionSettings(activity: ServersActivity, item: MenuItem?) = activity.exportConnectionSettings()

        @JvmStatic
        fun onSearchClosed(activity: ServersActivity) = activity.onSearchClosed()

        @JvmStatic
        fun onRefreshSwipe(activity: ServersActivity) = activity.onRefreshSwipe()

        /**
         * Gives callers outside the class access to the activity's preferences and presenter.
         */
        @JvmStatic
        fun getPrefs(activity: ServersActivity) = activity.prefs

        @JvmStatic
        fun getPresenterFor(activity: ServersActivity) = activity.presenter
    }
}
