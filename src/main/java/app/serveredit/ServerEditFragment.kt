/*
 * Dialog for adding or editing a server connection. onCreate reads the "serverId" argument, builds
 * a presenter for that id and decides whether the server is new. onViewCreated then binds the
 * form, which relies on the presenter and isNewServer already being set. Text watchers send every
 * edit of the URL, login, password and name to the presenter. The ServerEditView callbacks fill
 * the form, show connection-check progress and results, and mark invalid fields. A QR scan
 * activity can close the dialog, and tutorial targets point at the main form fields.
 */
package app.serveredit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.isVisible
import app.ui.base.BaseDialogFragment
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.pelrafen.an3.R
import errors.ConnectionError
import errors.reason
import com.pelrafen.an3.model.Server
import com.pelrafen.an3.screens.barcode_config.BarcodeActivity
import com.pelrafen.an3.utils.ConnectionSettingsImporter as ConfigImporter
import com.pelrafen.an3.views.connectionView.ConnectionViewSmall
import com.getkeepsafe.taptargetview.TapTarget
import com.google.android.material.textfield.TextInputEditText
import app.format.BrandFlags
import format.setOnClickAction
import app.media.ApiConnectException
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import tutorial.DelayedAction
import tutorial.TutorialScreen

class ServerEditFragment : BaseDialogFragment(R.layout.dialog_add_server), TutorialScreen,
    ServerEditView {

    // region variables

    override val kodein by closestKodein()

    private val configImporter: ConfigImporter by instance()
    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. The callback gets true only when the scan activity returned RESULT_OK,
     * and then the dialog closes. Any other result leaves the form open.
     */
    private val barcodeLauncher = registerForActivityResult(BarcodeScanContract()) {
        if (it)
            close()
    }
    private lateinit var presenter: ServerEditPresenter
    /**
     * The fragment only stores and reports this flag through setInProgress and isInProgress.
     * Nothing in this class reads it to change the UI.
     */
    private var inProgress = false
    private lateinit var tvTitle: TextView
    private lateinit var tvServerId: TextView

    private lateinit var etLogin: TextInputEditText
    private lateinit var etPassw: TextInputEditText
    private lateinit var etUrl: TextInputEditText
    private lateinit var etServerName: TextInputEditText

    private lateinit var connectionView: ConnectionViewSmall

    private lateinit var btnDelete: Button
    private lateinit var btnSave: Button
    private lateinit var btnCancel: Button

    private lateinit var btnShare: ImageButton
    private lateinit var btnImportQR: ImageButton
    private lateinit var btnHelp: ImageButton

    /**
     * Set in onCreate from a missing serverId. It chooses the title and which of the delete, share
     * and QR-import buttons are visible.
     */
    private var isNewServer = false

    // endregion

    // region lifecycle methods

    override fun tutorialTargets(): List<TapTarget> = listOf(
        TapTarget.forView(
            etServerName,
            getString(R.string.tutor_server_name), getString(R.string.tutor_server_name_)
        ).also { styleTarget(it) },
        TapTarget.forView(
            etUrl,
            getString(R.string.tutor_server_url), getString(R.string.tutor_server_url_)
        ).also { styleTarget(it) },
        TapTarget.forView(etLogin, getString(R.string.tutor_server_login)).also { styleTarget(it) },
        TapTarget.forView(
            connectionView,
            getString(R.string.tutor_server_connection), getString(R.string.tutor_server_connection_)
        ).also { styleTarget(it) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "serverId" defaults to -1, which marks a new server. requireArguments throws
        // if the fragment was created without an arguments bundle.
        val serverId = requireArguments().getLong("serverId", -1)
        // The Kodein factory turns the id into a presenter, so one presenter instance serves this
        // fragment for its lifetime.
        val presenterFactory: (Long) -> ServerEditPresenter by factory()
        presenter = presenterFactory(serverId)
        attachPresenter(presenter)
        isNewServer = serverId == -1L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvServerId = view.findViewById(R.id.tvServerId)
        etLogin = view.findViewById(R.id.etLogin)
        etPassw = view.findViewById(R.id.etPassw)
        etUrl = view.findViewById(R.id.etUrl)
        etServerName = view.findViewById(R.id.etName)
        connectionView = view.findViewById(R.id.connectionView)
        btnDelete = view.findViewById(R.id.btnDelete)
        btnSave = view.findViewById(R.id.btnSave)
        btnCancel = view.findViewById(R.id.btnCancel)
        val buttonsLayout = view.findViewById<ViewGroup>(R.id.root_view)
        btnShare = view.findViewById(R.id.btnShare)
        btnImportQR = view.findViewById(R.id.btnImportQR)
        btnHelp = view.findViewById(R.id.btnHelp)
        // The id view stays hidden even though showServer still fills its text.
        tvServerId.isVisible = false
        // Each field gets its own watcher, but every watcher sends the full URL, login and
        // password triple, so editing any one of them resends all three.
        etLogin.addTextChangedListener(CredentialsWatcher())
        etPassw.addTextChangedListener(CredentialsWatcher())
        etUrl.addTextChangedListener(CredentialsWatcher())
        etServerName.addTextChangedListener(ServerNameWatcher())
        tvTitle.text = getString(if (isNewServer) R.string.title_add_server else R.string.title_edit_server)
        btnDelete.isVisible = !isNewServer
        // QR import appears only when creating a server and only when the build is not a custom
        // brand.
        btnImportQR.isVisible = isNewServer && !BrandFlags.isCustomBrand
        btnShare.isVisible = !isNewServer
        btnCancel.setOnClickAction { close() }
        // Saving logs the action, asks the presenter to save, then calls dismissListener.
        btnSave.setOnClickAction {
            analytics.logUiAction(this, "save server")
            presenter.save()
            dismissListener()
        }
        btnImportQR.setOnClickAction {
            analytics.logUiAction(this, "import server from QR")
            // The launch input 0 is ignored, because createIntent does not read it.
            barcodeLauncher.launch(0)
        }
        btnDelete.setOnClickAction {
            analytics.logUiAction(this, "delete server")
            presenter.delete()
            // Delete closes the dialog right after asking the presenter to delete.
            close()
        }
        btnHelp.setOnClickAction {
            // Help turns the tutorial flag back on before starting the delayed tutorial, so
            // shouldShowTutorial returns true for it.
            prefs.tutorShowAddServer = true
            DelayedAction.start(this)
        }
        btnCancel.setOnClickAction { close() }
        connectionView.setCheckConnectionAction { presenter.checkConnection() }
    }

    // endregion

    override fun showServer(server: Server) {
        // OkHttp's toHttpUrl throws IllegalArgumentException if the stored URL is not a valid http
        // or https URL.
        val url = server.url.toString().toHttpUrl()
        etServerName.setText(server.name)
        etUrl.setText("${url.scheme}://${url.host}:${url.port}${url.encodedPath}")
        etLogin.setText(url.username)
        etPassw.setText(url.password)
        tvServerId.text = server.id.toString()
        // The share action is bound only once a server is shown, so it always uses that server's
        // id. If createQrCode returns null, tapping does nothing.
        btnShare.setOnClickAction {
            configImporter.createQrCode(server.id)?.let { bitmap ->
                val imageView = ImageView(requireContext())
                imageView.setImageBitmap(bitmap)
                MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                    customView(null, imageView, false)
                    show()
                }
            }
        }
    }

    override fun showConnectionError(cause: ApiConnectException) {
        // Only three connection failure reasons get specific messages. Every other reason shows
        // the generic unknown-error text in the connection view.
        val message = when (cause.reason) {
            ConnectionError.Reason.BAD_CREDENTIALS -> R.string.err_server_login_or_password
            ConnectionError.Reason.BAD_URL -> R.string.err_server_url
            ConnectionError.Reason.NOT_AVAILABLE -> R.string.err_server_check_network
            else -> R.string.err_server_error_unknown
        }
        connectionView.showErrorMessage(getString(message))
    }

    override fun showConnecting() {
        connectionView.showConnecting()
    }

    override fun showVersion(version: String) = connectionView.showSuccessMessage(version)

    /**
     * Each error is attached to the field it concerns: name errors go on the name field and URL
     * errors go on the URL field.
     */
    override fun showError(reason: ServerEditError) {
        when (reason) {
            ServerEditError.NAME_BUSY -> etServerName.error =
                getString(R.string.error_server_name_busy)
            ServerEditError.NAME_EMPTY -> etServerName.error =
                getString(R.string.error_server_name_empty)
            ServerEditError.EMPTY_URL -> etUrl.error = getString(R.string.error_server_url_empty)
            ServerEditError.INVALID_URL -> etUrl.error =
                getString(R.string.error_server_url_invalid)
        }
    }

    override fun setInProgress(value: Boolean) {
        inProgress = value
    }

    override fun isInProgress(): Boolean = inProgress


    /**
     * The tutorial state lives in shared prefs, so dismissing or re-enabling it persists across
     * dialogs.
     */
    override fun shouldShowTutorial(): Boolean {
        return prefs.tutorShowAddServer
    }

    override fun setShowTutorial(value: Boolean) {
        prefs.tutorShowAddServer = value
    }

    /** Runs [listener] when the dialog closes (saved or not), as the servers screen reloads its list then. */
    fun setOnDismiss(listener: () -> Unit) {
        setDismissListener(listener)
    }

    companion object {}

    inner class CredentialsWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val url = etUrl.text!!.toString()
            val login = etLogin.text!!.toString()
            val password = etPassw.text!!.toString()
            presenter.setCredentials(url = url, login = login, password = password)
            // Any credential edit resets the connection status to neutral, because an earlier
            // check result no longer matches the form.
            connectionView.showNeutral()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    inner class ServerNameWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Name edits go to the presenter separately and do not reset the connection status,
            // since the name is not part of the connection.
            presenter.setName(etServerName.text!!.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    class BarcodeScanContract : ActivityResultContract<Int, Boolean>() {
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Only RESULT_OK counts as success. A cancelled scan or any other code gives false.
            return resultCode == Activity.RESULT_OK
        }

        override fun createIntent(
            context: Context,
            input: Int,
        ): Intent {
            // The intent carries no extras. BarcodeActivity is started with only the context.
            val intent = Intent(context, BarcodeActivity::class.java)
            return intent
        }
    }
}
