package com.pelrafen.an3.screens.barcode_config

import app.mvp.MvpView
import app.presenter.BasePresenter
import app.storage2.Repository
import com.pelrafen.an3.model.Server
import timber.log.Timber
import app.mvp.Presenter as MvpPresenter

/**
 * The QR import of a server (BarcodeActivity): a scanned text is read as a server's share URI
 * (as ConnectionSettingsImporter.createQrCode writes it), shown for confirmation, then saved as a
 * local server, as ServersPresenter.addLocalServer does.
 */
interface BarcodeContract {

    interface View : MvpView {
        /** status: the text was a server URI; name and url describe it (empty when status is false). */
        fun showScanResult(status: Boolean, name: String, url: String)
    }

    interface Presenter : MvpPresenter<View> {
        /** Reads the scanned text and asks the view to show the result. */
        fun onBarcodeScanned(text: String)

        /** Saves the server read by the last successful scan. */
        fun importServers()
    }
}

/** BarcodeContract.Presenter on the app's repository. */
class BarcodePresenter(private val db: Repository) : BasePresenter<BarcodeContract.View>(), BarcodeContract.Presenter {

    /** The server of the last successful scan, saved by importServers. */
    private var scanned: Server? = null

    override fun onBarcodeScanned(text: String) {
        // The export writes "serverurl" keys into the share strings; they are dropped as the importer does.
        val shared = text.replace("serverurl", "")
        scanned = try {
            // A share code always carries its scheme; a bare word or number (a product code) holds no server settings.
            if (shared.startsWith("http://") || shared.startsWith("https://")) Server.createLocal(Server.INVALID_ID, shared) else null
        } catch (e: Exception) {
            Timber.w(e, "not a server QR code")
            null
        }
        val server = scanned
        if (server == null) {
            view?.showScanResult(false, "", "")
        } else {
            val url = server.url?.newBuilder()?.username("")?.password("")?.fragment(null)?.build()?.toString() ?: ""
            view?.showScanResult(true, server.name ?: "", url)
        }
    }

    override fun importServers() {
        val server = scanned ?: return
        val known = db.getServers()
        // A server already in the list is not saved twice.
        if (!known.contains(server)) {
            db.saveServer(server)
        }
        scanned = null
    }
}
