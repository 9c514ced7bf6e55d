/*
 * Runs the fingerprint gate and then a server request for a launching screen, using the extras
 * serverId and macroId from its intent. onStart chooses between showing a Goldfinger fingerprint
 * prompt and calling connectToServer directly. connectToServer loads the server from the
 * Repository, builds a client asynchronously, applies CloudRequestFunction with the macro id, and
 * hands the outcome to MacroResultHandler on the main thread. The running subscription is kept in
 * pendingRequest, which onStop disposes. The companion functions give code outside the class
 * static access to that subscription, to a new connect attempt, and to a canceled finish.
 */
package com.pelrafen.an3.screens.fingerprint

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.format.showSnackbar
import app.fingerprint.macro.MacroResultHandler
import app.fingerprint.macro.MacroSuccessCheck
import app.util2.observeOnMainSingle
import com.pelrafen.an3.App
import app.server.ClientFactory
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.utils.Prefs
import app.storage2.Repository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import co.infinum.goldfinger.Goldfinger
import unnamed.CloudRequestFunction

class FingerprintActivity : AppCompatActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()
    private val db: Repository by instance()
    private val clientBuilder: ClientFactory by instance()

    /**
     * Starts as the empty disposable so that onStop can always dispose it, even when no request
     * was ever made.
     */
    private var pendingRequest: io.reactivex.rxjava3.disposables.Disposable = io.reactivex.rxjava3.internal.disposables.EmptyDisposable.INSTANCE

    override fun onStart() {
        super.onStart()
        val prefs: Prefs by kodein.instance()
        val mr = Goldfinger.Builder(this).build()
        // Tells a later step whether a fingerprint sensor exists.
        val hardwareDetected = mr.hasFingerprintHardware()
        // Ask for the fingerprint first when it is enabled, otherwise connect right away
        if (prefs.isFingerprintEnabled && !App.getInstance()!!.isTransportFlag && hardwareDetected) {
            val auth = Goldfinger.Builder(this)
            auth.logEnabled(true)
            val singularity = auth.build()
            val progressDialog = Goldfinger.PromptParams.Builder(this)
                    .title(2131886401)
                    .negativeButtonText(android.R.string.cancel)
                    .subtitle(2131886694)
                    .build()
            // Checks the sensor again on the logging-enabled instance; without one, the screen
            // reports RESULT_OK and shows no prompt.
            if (singularity.hasFingerprintHardware()) {
                singularity.authenticate(progressDialog, FingerprintAuthCallback(this))
            } else {
                setResult(Activity.RESULT_OK)
            }
        } else {
            connectToServer()
        }
        // A device that reports no sensor has the preference switched off. Later starts then go
        // straight to connectToServer.
        if (prefs.isFingerprintEnabled && !hardwareDetected) {
            prefs.isFingerprintEnabled = false
        }
    }

    private fun connectToServer() {
        // The result is set to OK before any request starts, so a caller sees success unless
        // finishWithCancel later replaces it.
        setResult(Activity.RESULT_OK)
        // The default of -1 marks a missing serverId. That case skips the request and finishes the
        // screen.
        val id = intent.getLongExtra("serverId", -1)
        var macroId = intent.getStringExtra("macroId")
        // A missing macroId becomes an empty string, so CloudRequestFunction always receives a
        // non-null id.
        if (macroId == null)
            macroId = ""
        if (id != -1L) {
            val cancel = FingerprintDisposeAction(this)
            val root = findViewById<View>(android.R.id.content).rootView
            // The snackbar's cancel action is bound to FingerprintDisposeAction for this activity.
            showSnackbar(root, 2131886650, android.R.string.cancel, cancel)
            val server: Server = db.getServer(id)
            // Single.subscribe takes the two MacroResultHandler instances as the success and error
            // consumers, told apart by their last argument, 0 or 1.
            pendingRequest = observeOnMainSingle(clientBuilder
                    .createClientAsync(server)
                    .flatMap(CloudRequestFunction(macroId) as io.reactivex.rxjava3.functions.Function<app.server.ServerClient, io.reactivex.rxjava3.core.Single<Boolean>>)
                    .doOnSuccess(MacroSuccessCheck.instance))
                    .subscribe(MacroResultHandler(this, this, 0), MacroResultHandler(this, this, 1))
        } else {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposing stops a request that is still running once the screen is no longer visible. In
        // RxJava, disposing an empty or finished disposable does nothing.
        pendingRequest.dispose()
    }

    companion object {

        /**
         * Equal to Activity.RESULT_CANCELED, which is 0.
         */
        const val canceledCode = Activity.RESULT_CANCELED

        @JvmStatic
        fun getPendingRequest(activity: FingerprintActivity): io.reactivex.rxjava3.disposables.Disposable {
            return activity.pendingRequest
        }

        @JvmStatic
        fun retryConnect(activity: FingerprintActivity) {
            activity.connectToServer()
        }

        /**
         * Sets RESULT_CANCELED before finishing, which replaces the OK result set at the start of
         * connectToServer.
         */
        @JvmStatic
        fun finishWithCancel(activity: FingerprintActivity) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
