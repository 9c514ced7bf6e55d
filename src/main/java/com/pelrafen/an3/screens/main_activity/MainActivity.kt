package com.pelrafen.an3.screens.main_activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import app.camera.connection.ConnectionPresenter
import app.camera.connection.ConnectionView2
import app.elverel.CamerasPresenterContract
import app.elverel.ElverelFragment
import app.server.ClientHolder
import app.ui.base.BaseActivity
import com.pelrafen.an3.R
import com.pelrafen.an3.screens.servers.ServersActivity
import com.pelrafen.an3.views.MyToolbar
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.android.retainedKodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The main screen of the connected server. It keeps the server session through ConnectionPresenter
 * (restoring the client of the last or the asked-for server when the holder is empty, disconnecting
 * back to the server list) and opens the camera a push or a widget asks for. fragmentContainer is
 * the place of the cameras, events, map, macros, status, audit and persons screens.
 */
class MainActivity : BaseActivity(), ConnectionView2 {

    private val parentKodein by closestKodein()
    override val kodein: Kodein by retainedKodein {
        extend(parentKodein)
        bind<ConnectionPresenter>() with singleton {
            DeviceStateFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as ConnectionPresenter
        }
        bind<CamerasPresenterContract>() with provider {
            ScanDependencyFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as CamerasPresenterContract
        }
        bind<app.camera2.CameraView>() with provider {
            RouteProviderFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as app.camera2.CameraProbe
        }
        bind<audit.AuditContracts.AuditPresenter>() with provider {
            LayerProviderFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as audit.AuditPresenter
        }
        bind<actions.MacroListPresenter>() with singleton {
            MotionControllerFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as actions.MacroListPresenter
        }
        bind<app.persons.PersonsPresenter>() with provider {
            ScreenGraphFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as app.persons.PersonsPresenter
        }
        bind<app.ui.persondetails.PersonDetailsPresenter>() with provider {
            ScreenPrefsPlanFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as app.ui.persondetails.PersonDetailsPresenter
        }
        bind<app.face.search.FaceContract>() with provider {
            ScreenPrefsFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as app.face.search.FaceContract
        }
        bind<com.pelrafen.an3.utils.NfcReader>() with provider { WorkerFactory.instance.invoke(this) as com.pelrafen.an3.utils.NfcReader }
        bind<scan.BarcodePresenter>() with provider {
            PrefsProviderFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as scan.BarcodePresenter
        }
        bind<app.camerastate.HostPresenter>() with singleton {
            CloudSessionFactory.instance.invoke(this) as app.camerastate.HostPresenter
        }
        bind<app.map.MapPresenter>() with singleton {
            LocationServiceFactory(lazy { parentKodein.direct.instance<ClientHolder>() }).invoke(this) as app.map.MapPresenter
        }
    }
    private val presenter: ConnectionPresenter by instance()
    private val clientHolder: ClientHolder by instance()

    private var axxonNext = false
    private var intellectCompatible = false
    private var playbackAvailable = false

    override fun initViews() {
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<MyToolbar>(R.id.toolbar_main))
        attachPresenter(presenter)
        showServerName()

        if (clientHolder.isEmpty) {
            val serverId = intent.getLongExtra("serverId", prefs.lastConnectedServerId)
            presenter.restoreConnection(serverId)
        } else {
            showCameras()
        }
        val cameraId = intent.getStringExtra("CAMERA_ID")
        if (cameraId != null && !intent.hasExtra("mapGotoCommand")) {
            presenter.gotoCamera(intent.getLongExtra("pushId", -1L), cameraId, intent.getLongExtra("time", 0L))
        }
        // A MapGotoCommand (an event's Plan or GeoMap tab, see BaseFragment.subscribe): the map opens at its camera.
        if (intent.hasExtra("mapGotoCommand")) {
            showMap(intent.extras)
        }
        // A tapped push notification (its goto extras, see AxxonFcmListenerService): the event's camera opens.
        if (intent.hasExtra("pushGotoCommand")) {
            val push = app.util2.AppUtilsKt.toPushEvent(intent.extras!!)
            presenter.gotoCamera(push.id, push.cameraId1, push.getTime())
        }
    }

    /** The map screen, at the camera and in the mode a MapGotoCommand's extras ask for (Geo when none). */
    private fun showMap(args: android.os.Bundle?) {
        val fragment = app.map.MapsFragment()
        fragment.arguments = args
        open(fragment)
    }

    /**
     * A menu screen over the one shown, which is hidden, not replaced: the camera list keeps its view and
     * adapter (ElverelFragment makes the adapter only when it is created) and shows again on back.
     */
    private fun open(screen: androidx.fragment.app.Fragment) {
        supportFragmentManager.executePendingTransactions() // the list added in initViews is the one shown
        val shown = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        val transaction = supportFragmentManager.beginTransaction()
        if (shown != null) transaction.hide(shown)
        transaction.add(R.id.fragmentContainer, screen).addToBackStack(null).commit()
    }

    /** The camera list is the first screen in fragmentContainer; its presenter needs the client. */
    private fun showCameras() {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ElverelFragment()).commit()
    }

    private fun showServerName() {
        supportActionBar?.title = clientHolder.client?.server?.name ?: getString(R.string.app_name)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.disconnect, Menu.NONE, R.string.disconnect)
        menu.add(Menu.NONE, R.id.menu_api_probes, Menu.NONE, R.string.api_probes_title)
        menu.add(Menu.NONE, R.id.menu_events, Menu.NONE, R.string.events_title)
        menu.add(Menu.NONE, R.id.menu_audit, Menu.NONE, R.string.audit_title)
        menu.add(Menu.NONE, R.id.menu_macros, Menu.NONE, R.string.macros_title)
        menu.add(Menu.NONE, R.id.menu_status, Menu.NONE, R.string.status_title)
        menu.add(Menu.NONE, R.id.menu_persons, Menu.NONE, R.string.persons_title)
        menu.add(Menu.NONE, R.id.menu_face_scanner, Menu.NONE, R.string.face_scanner_title)
        menu.add(Menu.NONE, R.id.menu_scanner, Menu.NONE, R.string.scanner_title)
        menu.add(Menu.NONE, R.id.menu_maps, Menu.NONE, R.string.maps_title)
        return true
    }

    /** Audit on the AxxonNext kind; persons and the face scanner with a face server; the barcode scanner on Intellect from 4.12.0.2917. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_audit).isVisible = axxonNext
        menu.findItem(R.id.menu_persons).isVisible = playbackAvailable
        menu.findItem(R.id.menu_face_scanner).isVisible = playbackAvailable
        menu.findItem(R.id.menu_scanner).isVisible = intellectCompatible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.disconnect) {
            presenter.disconnect()
            return true
        }
        if (item.itemId == R.id.menu_events) {
            open(app.alarm.events.EventsFragment())
            return true
        }
        if (item.itemId == R.id.menu_api_probes) {
            open(app.camera2.CameraFragment())
            return true
        }
        if (item.itemId == R.id.menu_audit) {
            open(audit.AuditFragment())
            return true
        }
        if (item.itemId == R.id.menu_macros) {
            open(actions.ActionsFragment())
            return true
        }
        if (item.itemId == R.id.menu_maps) {
            showMap(null)
            return true
        }
        if (item.itemId == R.id.menu_status) {
            open(app.camerastate.StatusFragment())
            return true
        }
        if (item.itemId == R.id.menu_persons) {
            open(app.persons.PersonsListFragment())
            return true
        }
        if (item.itemId == R.id.menu_face_scanner) {
            open(app.face.search.FaceScannerFragment())
            return true
        }
        if (item.itemId == R.id.menu_scanner) {
            open(scan.ScannerFragment())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setPlaybackAvailable(available: Boolean) {
        playbackAvailable = available
        invalidateOptionsMenu()
    }

    override fun onConnectionRestored() {
        showServerName()
        presenter.start() // the server kind's menu
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            showCameras()
        }
    }

    /** The session is over: back to the server list. */
    override fun close() {
        val intent = Intent(this, ServersActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun setAxxonNext(axxonNext: Boolean) {
        this.axxonNext = axxonNext
        invalidateOptionsMenu()
    }

    override fun setIntellectCompatible(compatible: Boolean) {
        intellectCompatible = compatible
        invalidateOptionsMenu()
    }

    /** The screen's navigation bar, whose picked item scan/DelegatingAction hands to the options menu. */
    class ComplexNavBar

    /** Hands the container's ClientHolder to the binding lambdas beside this class. */
    object KodeinBindings {
        @JvmStatic
        fun get(holder: kotlin.Lazy<ClientHolder>): ClientHolder = holder.value
    }
}
